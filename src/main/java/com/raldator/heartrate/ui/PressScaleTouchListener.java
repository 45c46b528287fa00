/*
 * Gives press feedback on touched views: ACTION_DOWN animates the scale to 0.95 over 50 ms and
 * ACTION_UP or ACTION_CANCEL animates it back to 1. onTouch always returns false, so the event is
 * not consumed and the view's own click handling still runs.
 */
package com.raldator.heartrate.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击时产生Scale形变动画的监听器
 * 该类实现了 OnTouchListener 接口，当触摸事件发生时会调用其方法
 * 该类用于处理触摸事件，创建一个缩放效果，使View在被按下时缩小，然后在被释放时恢复原样
 */
public class PressScaleTouchListener implements View.OnTouchListener {
    /**
     *
     * @param v The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *        the event.
     * @return false
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared directly, so only the plain down, up and cancel codes match.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }
        return false;
    }
}
