package com.prinetor.mli;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery-style bar filled in proportion to a value from 0 to 100.
 */
public class BatteryIndicatorGauge extends View {

    /**
     * One Paint is reused by both fill calls in onDraw, so each call sets its colour before
     * drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The value the bar shows now; setValue moves it to the new value. */
    float level = 0;

    public BatteryIndicatorGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the bar to value over animationDuration ms, starting after animationDelay ms.
     */
    public void setValue(float value, long animationDuration, long animationDelay) {
        // The target is clamped to 0..100: 130 animates to 100 and -5 to 0. Starting from level
        // means a new call continues from where the bar stands now.
        ValueAnimator animator = ValueAnimator.ofFloat(level, Math.max(0, Math.min(100, value)));
        animator.setDuration(animationDuration);
        animator.setStartDelay(animationDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                level = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The tip takes 1/12 of the width and the inset border 1/10 of the height.
        float tip = width / 12;
        float border = height / 10;
        // the casing and its tip
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, width - tip, height, paint);
        canvas.drawRect(width - tip, height / 3, width, height * 2 / 3, paint);
        // the charge
        paint.setColor(Color.rgb(60, 200, 80));
        // The fill spans the inner width scaled by level. At width 120 and height 50, tip is 10,
        // border 5 and inner width 100, so level 40 ends the fill at x = 45.
        canvas.drawRect(border, border, border + (width - tip - 2 * border) * level / 100, height - border, paint);
    }
}
