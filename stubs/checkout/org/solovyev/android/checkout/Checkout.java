/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): Checkout. Callbacks
 * arrive later on the main thread, and none after stop(). */
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Checkout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public static Checkout forService(Context service, Billing billing) {
        return new Checkout();
    }

    public static ActivityCheckout forActivity(Activity activity, Billing billing) {
        return new ActivityCheckout();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public Inventory makeInventory() {
        return new Inventory(this);
    }

    public void whenReady(final EmptyListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReady(new BillingRequests());
            }
        });
    }

    void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    runnable.run();
                }
            }
        });
    }

    public abstract static class EmptyListener {
        public abstract void onReady(BillingRequests requests);
    }
}
