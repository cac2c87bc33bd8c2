/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): ActivityCheckout.
 * No billing activity is ever started, so no activity result is ever its own. */
package org.solovyev.android.checkout;

import android.content.Intent;

public class ActivityCheckout extends Checkout {
    private PurchaseFlow purchaseFlow;

    public void createPurchaseFlow(RequestListener<Purchase> listener) {
        purchaseFlow = new PurchaseFlow(listener);
    }

    public void destroyPurchaseFlow() {
        purchaseFlow = null;
    }

    public PurchaseFlow getPurchaseFlow() {
        return purchaseFlow;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
