/* Stand-in for MPAndroidChart 3.0.x (not served): PercentFormatter, only handed to PieData. */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    public PercentFormatter(DecimalFormat format) {
    }
}
