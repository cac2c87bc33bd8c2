/*
 * Picks a random duration in days from 1, 3, 7, 14 or 30, weighted 24, 12, 6, 3 and 1, so shorter
 * durations are far more likely.
 */
package com.syrorio.taigautil;

public class PromoCodeUtil {

    private static final String TAG = PromoCodeUtil.class.getSimpleName();

    private static final int[] durationsValues = new int[] {1, 3, 7, 14, 30};
    private static final int[] durationsWeight = new int[] {24, 12, 6, 3, 1};

    public static int generateDuration() {
        int sum = 0;
        for (int weight : durationsWeight) {
            sum += weight;
        }

        // The weights sum to 46, so r is 0 to 45. For r=30: 30-24=6, then 6-12<0, which selects
        // index 1, or 3 days. One day comes up with chance 24/46.
        int r = (int) (Math.random() * sum);
        int rd = -1;
        for (int i = 0; i < durationsWeight.length; i++) {
            r = r - durationsWeight[i];
            if (r < 0) {
                rd = i;
                break;
            }
        }

        return durationsValues[rd];
    }
}
