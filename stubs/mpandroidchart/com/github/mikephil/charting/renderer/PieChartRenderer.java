/* Stand-in for MPAndroidChart 3.0.x (not served); setShowZeroValues comes from the fork the app
 * was built with): the renderer's one setting is kept. Zero slices are never drawn by the stand-in. */
package com.github.mikephil.charting.renderer;

public class PieChartRenderer {
    boolean showZeroValues = true;

    public void setShowZeroValues(boolean show) {
        showZeroValues = show;
    }
}
