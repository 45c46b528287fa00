/*
 * Base for the feature's compound views: the (Context, AttributeSet) constructor inflates
 * getLayout() into this ConstraintLayout, so a subclass can look its views up right after super.
 * addScaleTouch gives a view the press-scale feedback, and isFastClick filters repeated taps.
 */
package com.raldator.heartrate.base;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.heartrate.ui.PressScaleTouchListener;

public abstract class HeartRateBaseConstraintLayout extends ConstraintLayout {
    /**
     * A tap less than this many milliseconds after the last accepted one is a fast click.
     */
    public static final long FAST_CLICK_INTERVAL = 1000;
    private long lastClickTime = -FAST_CLICK_INTERVAL;

    public HeartRateBaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this, true);
    }

    public abstract int getLayout();

    public void addScaleTouch(View view) {
        view.setOnTouchListener(new PressScaleTouchListener());
    }

    /**
     * True when this tap follows the last accepted tap too soon; otherwise the tap is accepted.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
