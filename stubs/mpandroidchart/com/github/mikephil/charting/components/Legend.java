/* Stand-in for MPAndroidChart 3.0.x (not served): Legend. Its settings are only kept; no legend is drawn. */
package com.github.mikephil.charting.components;

public class Legend {
    LegendHorizontalAlignment horizontalAlignment;
    LegendVerticalAlignment verticalAlignment;
    LegendOrientation orientation;
    float textSize;
    boolean drawInside;
    float xEntrySpace;
    float yEntrySpace;
    float yOffset;

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        VERTICAL
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
