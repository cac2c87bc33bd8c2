/* Stand-in for MPAndroidChart 3.0.x (not served): Highlight; x is the index of the selected slice. */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
