/*
 * Contract a hosting activity must fulfil so its fragments can drive shared screen chrome: ads,
 * menu button, top shadow, action bar color and FAQ.
 */
package com.syrorio.ui.common;

public interface ActivityCallback {

    enum ActionBarColor {
        GREY,
        RED,
        YELLOW,
        GREEN
    }

    void showAdsByType(String showBannerType);

    void setShowMenuButton(boolean showMenuButton);

    void showTopShadow();

    void hideTopShadow();

    void onChangeColor(ActionBarColor color);

    void openFAQ(int res);
}
