/*
 * The progress ring of the measurement: an arc from the top, clockwise, over the given share of
 * the circle. setProgressNum with time 0 takes effect at once, so getProgressNum reads it back
 * right away; a longer time animates towards it.
 */
package com.raldator.heartrate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.heartrate.R;

public class CircleBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progressNum;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.bg_FF959C));
    }

    /**
     * @param percent share of the ring, 0 to 100
     * @param time    milliseconds to get there; 0 sets it at once
     */
    public void setProgressNum(float percent, int time) {
        if (time <= 0) {
            progressNum = percent;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(progressNum, percent).setDuration(time);
        animator.addUpdateListener(animation -> {
            progressNum = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getProgressNum() {
        return progressNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, progressNum * 3.6f, false, paint);
    }
}
