/*
 * Event object holding one AppVariantInfo, set once in the constructor and read back through its
 * getter.
 */
package com.syrorio.event;

import com.syrorio.rest.response.AppVariantInfo;

public class UpdateAppEvent {

    AppVariantInfo appVariantInfo;

    public UpdateAppEvent(AppVariantInfo appVariantInfo) {
        this.appVariantInfo = appVariantInfo;
    }

    public AppVariantInfo getAppVariantInfo() {
        return appVariantInfo;
    }
}
