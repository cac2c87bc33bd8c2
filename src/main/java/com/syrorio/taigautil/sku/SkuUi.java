/*
 * Immutable entry for one SKU that holds the product, whether it is an in-app (consumable) item,
 * and the token of its current purchase; a null token means it is not purchased. @Data supplies
 * getters such as getSku and getToken, which SkuManager uses.
 */
package com.syrorio.taigautil.sku;

import lombok.Data;

import org.solovyev.android.checkout.Sku;

@Data
public class SkuUi {
    final Sku sku;
    final boolean isInApp;
    final String token;

    private SkuUi(Sku sku, boolean inApp, String token) {
        this.sku = sku;
        isInApp = inApp;
        this.token = token;
    }

    public static SkuUi create(Sku sku, boolean inApp, final String token) {
        return new SkuUi(sku, inApp, token);
    }

    /**
     * Cuts the title at the first "(" and drops one space before it: "Gold (Taiga)" gives "Gold".
     * A title with no "(" or starting with "(" is returned unchanged.
     */
    static String getTitle(Sku sku) {
        String title = sku.title;
        int openBracketIndex = title.indexOf("(");
        if (openBracketIndex > 0) {
            char aChar = title.charAt(openBracketIndex - 1);
            boolean isSpaceBeforeBraces = aChar == ' ';
            if (isSpaceBeforeBraces) {
                title = title.substring(0, (openBracketIndex - 1));
            } else {
                title = title.substring(0, openBracketIndex);
            }
        }
        return title;
    }

    public boolean isPurchased() {
        return token != null;
    }

    public boolean isCanConsumed() {
        return isInApp;
    }

}
