/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt). Billing is
 * unavailable here: every inventory is unpaid unless a test puts a purchase in with setPurchase. */
package org.solovyev.android.checkout;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class Billing {
    /** SKU code to purchase token; only tests fill it. */
    static final Map<String, String> purchases = new ConcurrentHashMap<>();

    private final Context context;

    public Billing(Context context, DefaultConfiguration configuration) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** For tests: marks the in-app SKU as bought with this token, or removes it when token is null. */
    public static void setPurchase(String sku, String token) {
        if (token == null) {
            purchases.remove(sku);
        } else {
            purchases.put(sku, token);
        }
    }

    public abstract static class DefaultConfiguration {
        public abstract String getPublicKey();

        public Inventory getFallbackInventory(Checkout checkout, Executor onLoadExecutor) {
            return null;
        }
    }
}
