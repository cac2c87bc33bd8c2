/* Stand-in for org.solovyev.android.checkout (Play billing client, not rebuilt): Sku. There is no
 * store listing, so the title is the code and description and price are empty. */
package org.solovyev.android.checkout;

public class Sku {
    public final Id id;
    public final String title;
    public final String description = "";
    public final String price = "";

    Sku(String code) {
        id = new Id(code);
        title = code;
    }

    public static final class Id {
        public final String code;

        Id(String code) {
            this.code = code;
        }
    }
}
