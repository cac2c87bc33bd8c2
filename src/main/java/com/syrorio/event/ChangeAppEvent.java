/*
 * Wraps one AppVariantInfo given at construction; only a getter is declared, so outside code has
 * no setter.
 */
package com.syrorio.event;

import com.syrorio.rest.response.AppVariantInfo;

public class ChangeAppEvent {

    AppVariantInfo appVariantInfo;

    public ChangeAppEvent(AppVariantInfo appVariantInfo) {
        this.appVariantInfo = appVariantInfo;
    }

    public AppVariantInfo getAppVariantInfo() {
        return appVariantInfo;
    }
}
