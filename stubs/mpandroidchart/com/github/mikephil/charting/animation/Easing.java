/* Stand-in for MPAndroidChart 3.0.x (not served): the easing option TabDiagramFragment names. */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
