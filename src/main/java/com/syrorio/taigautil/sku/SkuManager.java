/*
 * Wraps the Checkout billing library to list, buy and consume this app's in-app products and
 * subscriptions, and reports results through SkuListener. The constructor starts billing and
 * creates an Inventory. reloadInventory loads asynchronously into InventoryLoadedCallback, which
 * rebuilds skuList and then calls SkuListener.onLoaded. purchase(String) searches skuList, so it
 * only works after a load has finished. A completed purchase goes through PurchaseListener and
 * onPurchased to the listener, which can pass the token back to consumeToken; a successful consume
 * reloads the inventory, and stop releases whichever Checkout was started.
 */
package com.syrorio.taigautil.sku;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrorio.TaigaApp;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

public class SkuManager {
    private static final String TAG = SkuManager.class.getSimpleName();

    /**
     * Cleared and refilled on each inventory load, so it is empty until the first load completes
     * and always matches the latest load.
     */
    private List<SkuUi> skuList = new ArrayList<SkuUi>();
    private Context context;
    private ActivityCheckout activityCheckout;
    private Checkout checkout;
    private Inventory inventory;
    private SkuListener skuListener;

    /**
     * Variant tied to an activity: it creates the purchase flow that purchase(Sku) and consume
     * rely on, since both go through activityCheckout.
     */
    public SkuManager(final Context context, ActivityCheckout activityCheckout, SkuListener listener) {
        this.context = context;
        this.activityCheckout = activityCheckout;
        this.skuListener = listener;

        Logger.e(TAG, "SkuManager");
        // start must come before createPurchaseFlow and makeInventory, because both need a started
        // Checkout.
        activityCheckout.start();
        activityCheckout.createPurchaseFlow(new PurchaseListener());
        inventory = activityCheckout.makeInventory();
    }

    /**
     * Variant without an activity: no purchase flow is created, so it is meant for loading the
     * inventory.
     */
    public SkuManager(final Context context, Checkout checkout, SkuListener listener) {
        this.context = context;
        this.checkout = checkout;
        this.skuListener = listener;

        Logger.e(TAG, "SkuManager");
        checkout.start();
        inventory = checkout.makeInventory();
    }

    /**
     * Exactly one of activityCheckout and checkout is set, depending on the constructor, so each
     * one is checked for null before it is released.
     */
    public void stop() {
        if (activityCheckout != null) {
            activityCheckout.destroyPurchaseFlow();
            activityCheckout.stop();
        }
        if (checkout != null) {
            checkout.stop();
        }
    }
    /**
     * Passes the purchase screen's result to the purchase flow, which then calls PurchaseListener;
     * any exception thrown while doing so is caught and dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (activityCheckout != null) {
                activityCheckout.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks for all purchases plus SKU details for the in-app ids in TaigaApp.IN_APPS; the result
     * arrives later in InventoryLoadedCallback.onLoaded.
     */
    public void reloadInventory() {
        Logger.e(TAG, "reloadInventory");
        inventory.load(
                Inventory.Request.create()
                        .loadAllPurchases()
                        .loadSkus(ProductTypes.IN_APP, TaigaApp.IN_APPS)
                ,
                new InventoryLoadedCallback()
        );
    }

    /**
     * Matches on the SKU id code and acts on the first match only; an unknown code, or a call made
     * before any load, does nothing.
     */
    public void purchase(String sku) {
        for (SkuUi skuUi : skuList) {
            if (skuUi.getSku().id.code.equals(sku)) {
                purchase(skuUi);
                break;
            }
        }

    }

    /**
     * Three cases. An item that is not owned is bought. An owned in-app item is reported to the
     * listener again with its token so it can be consumed. An owned subscription only shows a
     * toast saying it is already active.
     */
    private void purchase(SkuUi skuUi) {
        Logger.e(TAG, "purchase", "skuUi: isPurchased?=" + skuUi.isPurchased() + " title=" + skuUi.getSku().title + " id=" + skuUi.getSku().id + " isCanConsumed=" + skuUi.isCanConsumed());
        if (!skuUi.isPurchased()) {
            Logger.e(TAG, "purchase", "purchase(skuUi.sku)");
            purchase(skuUi.getSku());
        } else {
            if (skuUi.isCanConsumed()) {
                Logger.e(TAG, "purchase", "consume(skuUi.token)");
                String subsId = skuUi.getSku().id.code;
                Logger.e(TAG, "purchase", "onPurchased subsId=" + subsId);
                onPurchased(subsId, skuUi.getToken());
            } else {
                Toast.makeText(context, "Подписка \"" + skuUi.getSku().title + "\" уже оформлена", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void purchase(final Sku sku) {
        Logger.e(TAG, "purchase", "sku: title=" + sku.title + " id=" + sku.id);
        // whenReady delays the request until billing is connected; the null argument is the
        // developer payload.
        activityCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                Logger.e(TAG, "purchase", "onReady sku: title=" + sku.title + " id=" + sku.id);
                requests.purchase(sku, null, activityCheckout.getPurchaseFlow());
            }
        });
    }

    private void onPurchased(String sku, String token) {
        Logger.e("PurchaseListener", "onPurchased: sku=" + sku + " token=" + token);
        // A null or empty sku stops here, so the ITEM_ALREADY_OWNED path, which passes null, never
        // reaches the listener.
        if (!TextUtils.isEmpty(sku)) {
            skuListener.onPurchased(sku, token);
        }
    }

    public void consumeToken(String token) {
        Logger.e("consumeToken", "token=" + token);
        // An empty or null token is ignored; otherwise the consume result is handled by a new
        // ConsumeListener.
        if (!TextUtils.isEmpty(token)) {
            consume(token, new ConsumeListener());
        }
    }

    private void consume(final @Nonnull String token,
                              final @Nonnull RequestListener<Object> onConsumed) {
        Logger.e(TAG, "consume", "token=" + token);
        activityCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                requests.consume(token, onConsumed);
            }
        });
    }

    /**
     * Both success and ITEM_NOT_OWNED mean the token is no longer owned, so each one reloads the
     * inventory and skuList loses the purchased state.
     */
    private class ConsumeListener extends BaseRequestListener<Object> {

        @Override
        public void onSuccess(@Nonnull Object result) {
            onConsumed();
        }

        private void onConsumed() {
            reloadInventory();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            if (response == ResponseCodes.ITEM_NOT_OWNED) {
                // item is already consumed
                onConsumed();
            } else {
                super.onError(response, e);
            }
        }
    }

    /**
     * Registered as the purchase flow's listener in the activity constructor; a success forwards
     * the purchase's sku and token to onPurchased.
     */
    private class PurchaseListener extends BaseRequestListener<Purchase> {

        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            onPurchased(purchase.sku, purchase.token);
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            if (response == ResponseCodes.ITEM_ALREADY_OWNED) {
                // item is already owned
                onPurchased(null, null);

            } else {
                super.onError(response, e);
            }
        }
    }

    /**
     * Default error handling shared by the listeners here: it only logs the response code and the
     * exception.
     */
    private abstract class BaseRequestListener<R> implements RequestListener<R> {

        @Override
        public void onError(int response, @Nonnull Exception e) {
            Logger.e("Checkout", "Мой лог onError: response=" + response, e);
            e.getMessage();
        }
    }

    private class InventoryLoadedCallback implements Inventory.Callback {

        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            onProductsReady(products, false);
        }

        /**
         * For an in-app SKU owned as "x" with token "t": SkuUi(inApp=true, token "t") counts as
         * purchased and consumable. It is added to skuList, listener.onPurchased("x","t") fires at
         * once, and existsForConsume becomes true. A SKU with no PURCHASED purchase gets a null
         * token and counts as not purchased.
         */
        private void onProductsReady(@Nonnull Inventory.Products products, boolean fromCreation) {
            Logger.e(TAG, "onLoaded");
            final Inventory.Product productInApp = products.get(ProductTypes.IN_APP);
            final Inventory.Product productSubs = products.get(ProductTypes.SUBSCRIPTION);
            // the list is rebuilt on every load, e.g. after a consume
            skuList.clear();

            boolean existsForConsume = false;
            Logger.e(TAG, "onLoaded", "productInApp.supported=" + productInApp.supported);
            Logger.e(TAG, "onLoaded", "productSubs.supported=" + productSubs.supported);
            if (productInApp.supported) {
                final List<Sku> skusInApp = productInApp.getSkus();
                for (Sku sku : skusInApp) {
                    final Purchase purchase = productInApp.getPurchaseInState(sku, Purchase.State.PURCHASED);
                    final SkuUi skuUi = SkuUi.create(sku, true, purchase != null ? purchase.token : null);
                    Logger.e(TAG, "onLoaded", "productInApp skuUi: title=" + SkuUi.getTitle(sku) + " id=" + sku.id.code + " description=" + sku.description + " price=" + sku.price + " token=" + skuUi.getToken());

                    skuList.add(skuUi);

                    if (skuUi.isCanConsumed() && skuUi.isPurchased()) {
                        existsForConsume = true;
                        String subsId = skuUi.getSku().id.code;
                        Logger.e(TAG, "onLoaded", "onPurchased subsId=" + subsId);
                        onPurchased(subsId, skuUi.getToken());
                    }
                }
            }

            // Subscriptions are added with inApp=false, so they never count as consumable and are
            // never reported through onPurchased here.
            if (productSubs.supported) {
                final List<Sku> skusSubs = productSubs.getSkus();
                for (Sku sku : skusSubs) {
                    final Purchase purchase = productSubs.getPurchaseInState(sku, Purchase.State.PURCHASED);
                    final SkuUi skuUi = SkuUi.create(sku, false, purchase != null ? purchase.token : null);
                    Logger.e(TAG, "onLoaded", "productSubs skuUi: title=" + SkuUi.getTitle(sku) + " id=" + sku.id.code + " description=" + sku.description + " price=" + sku.price + " token=" + skuUi.getToken());
                    skuList.add(skuUi);
                }
            }

            // Runs after all onPurchased calls from this load, so the listener sees those tokens
            // before the full list.
            onLoadedItems(existsForConsume);
        }
    }

    /**
     * Every entry with code "no_ads" is checked and the last one wins; without such an entry the
     * flag stays false.
     */
    private void onLoadedItems(boolean existsForConsume) {
        boolean noAdsPurchased = false;

        for (SkuUi skuUi : skuList) {
            if (skuUi.getSku().id.code.equals("no_ads")) {
                noAdsPurchased = skuUi.isPurchased();
            }
        }

        Logger.e(TAG, "onLoadedItems", "\nnoAdsPurchased=" + noAdsPurchased);

        skuListener.onLoaded(skuList, noAdsPurchased, existsForConsume);
    }

    /**
     * Callbacks from SkuManager: onLoaded after each inventory load, and onPurchased with a
     * non-empty sku id and its token.
     */
    public interface SkuListener {
        void onLoaded(List<SkuUi> skuUiList, boolean noAdsPurchased, boolean existsForConsume);
        void onPurchased(String sku, String token);
    }
}
