/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): Inventory. A product
 * lists only the requested SKUs a test has put a purchase in for, and is unsupported when there is
 * none, so the app sees itself unpaid. */
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Checkout checkout;

    Inventory(Checkout checkout) {
        this.checkout = checkout;
    }

    public void load(Request request, final Callback callback) {
        final Products products = new Products();
        for (Map.Entry<String, List<String>> entry : request.skus.entrySet()) {
            Product product = new Product();
            for (String code : entry.getValue()) {
                String token = Billing.purchases.get(code);
                if (token != null) {
                    product.skus.add(new Sku(code));
                    product.purchases.add(new Purchase(code, token));
                }
            }
            product.supported = !product.skus.isEmpty();
            products.map.put(entry.getKey(), product);
        }
        checkout.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(products);
            }
        });
    }

    public interface Callback {
        void onLoaded(Products products);
    }

    public static final class Request {
        final Map<String, List<String>> skus = new HashMap<>();

        public static Request create() {
            return new Request();
        }

        public Request loadAllPurchases() {
            return this;
        }

        public Request loadSkus(String product, List<String> codes) {
            skus.put(product, codes);
            return this;
        }
    }

    public static final class Products {
        final Map<String, Product> map = new HashMap<>();

        public Product get(String product) {
            Product result = map.get(product);
            return result != null ? result : new Product();
        }
    }

    public static final class Product {
        public boolean supported;
        final List<Sku> skus = new ArrayList<>();
        final List<Purchase> purchases = new ArrayList<>();

        public List<Sku> getSkus() {
            return skus;
        }

        public Purchase getPurchaseInState(Sku sku, Purchase.State state) {
            for (Purchase purchase : purchases) {
                if (purchase.sku.equals(sku.id.code) && purchase.state == state) {
                    return purchase;
                }
            }
            return null;
        }
    }
}
