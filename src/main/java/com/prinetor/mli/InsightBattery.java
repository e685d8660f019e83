package com.prinetor.mli;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The power of the user's insight, shown in the header: the karma, up to 100.
 */
public class InsightBattery extends BatteryIndicatorGauge {

    /**
     * The (Context, AttributeSet) constructor is what layout inflation calls.
     */
    public InsightBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
