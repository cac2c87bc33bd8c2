/*
 * Thin static wrapper that forwards analytics events to TaigaApp.sendEvent; the two-argument form
 * passes an empty label.
 */
package com.syrorio.ga;

import com.syrorio.TaigaApp;

public class AnalHelper {

    public static void sendEvent(String category, String action) {
        sendEvent(category, action, "");
    }

    public static void sendEvent(String category, String action, String label) {
        TaigaApp.sendEvent(category, action, label);
    }
}
