/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): Purchase. */
package org.solovyev.android.checkout;

public class Purchase {
    public final String sku;
    public final String token;
    public final State state = State.PURCHASED;

    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public enum State {
        PURCHASED
    }
}
