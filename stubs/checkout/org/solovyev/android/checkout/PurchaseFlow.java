/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): PurchaseFlow, the
 * listener that hears how a purchase ended. */
package org.solovyev.android.checkout;

public class PurchaseFlow {
    final RequestListener<Purchase> listener;

    PurchaseFlow(RequestListener<Purchase> listener) {
        this.listener = listener;
    }
}
