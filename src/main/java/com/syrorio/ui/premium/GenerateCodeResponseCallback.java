package com.syrorio.ui.premium;

/**
 * The chain GenerateCodeResultRunnable reaches the activity through (parent.outer.activity).
 */
class GenerateCodeResponseCallback {
    GenerateCodeResponseCallback outer;
    PremiumListActivity activity;
}
