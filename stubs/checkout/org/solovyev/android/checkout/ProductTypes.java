/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): product types. */
package org.solovyev.android.checkout;

public final class ProductTypes {
    public static final String IN_APP = "inapp";
    public static final String SUBSCRIPTION = "subs";
}
