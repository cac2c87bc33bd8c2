/* Stand-in for the yalantis context-menu fork (not served): MenuObject, one menu row. An item with
 * dontClose keeps the menu open when tapped and toggles between title/bitmap and title2/bitmap2. */
package com.yalantis.contextmenu.lib;

import android.graphics.Bitmap;

public class MenuObject {
    String title;
    String title2;
    Bitmap bitmap;
    Bitmap bitmap2;
    int bgColor;
    int menuTextAppearanceStyle;
    boolean dontClose;

    public MenuObject(String title) {
        this.title = title;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMenuTextAppearanceStyle(int style) {
        menuTextAppearanceStyle = style;
    }

    public void setDontClose(boolean dontClose) {
        this.dontClose = dontClose;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setBitmap2(Bitmap bitmap2) {
        this.bitmap2 = bitmap2;
    }

    void toggle() {
        String title = this.title;
        this.title = title2;
        title2 = title;
        Bitmap bitmap = this.bitmap;
        this.bitmap = bitmap2;
        bitmap2 = bitmap;
    }
}
