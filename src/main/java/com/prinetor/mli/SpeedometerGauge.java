package com.prinetor.mli;

import android.content.Context;
import android.view.View;

/**
 * Declared by the result and main screens, which show no speedometer.
 */
public class SpeedometerGauge extends View {

    /**
     * Only the Context constructor exists, so layout XML cannot inflate this view.
     */
    public SpeedometerGauge(Context context) {
        super(context);
    }
}
