/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): BillingRequests.
 * A purchase always fails with BILLING_UNAVAILABLE; consume removes a purchase a test put in. */
package org.solovyev.android.checkout;

import java.util.Map;

public class BillingRequests {

    public void purchase(Sku sku, String payload, PurchaseFlow purchaseFlow) {
        if (purchaseFlow != null) {
            purchaseFlow.listener.onError(ResponseCodes.BILLING_UNAVAILABLE, new Exception("Billing unavailable"));
        }
    }

    public void consume(String token, RequestListener<Object> listener) {
        for (Map.Entry<String, String> purchase : Billing.purchases.entrySet()) {
            if (purchase.getValue().equals(token)) {
                Billing.purchases.remove(purchase.getKey());
                listener.onSuccess(token);
                return;
            }
        }
        listener.onError(ResponseCodes.ITEM_NOT_OWNED, new Exception("Item not owned"));
    }
}
