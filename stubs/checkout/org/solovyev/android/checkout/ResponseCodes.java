/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): the Play billing
 * response codes the app uses. */
package org.solovyev.android.checkout;

public final class ResponseCodes {
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;
}
