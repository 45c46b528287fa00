/*
 * Handles clicks on a close control: it first calls stopMusic on the held DetectHeartRateActivity,
 * then finishes that activity, so any music is stopped before the screen closes.
 */
package com.raldator.heartrate.ui;

import android.view.View;

/**
 * 点击Close的监听器
 * 处理关闭按钮的点击事件
 * 该类实现了OnClickListener接口，用于在Activity中监听点击事件
 * 当点击Close按钮时，会先交由宿主Activity处理，然后关闭当前Activity
 */
public class CloseClickListener implements View.OnClickListener {
    public final DetectHeartRateActivity activity;
    public CloseClickListener(DetectHeartRateActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.stopMusic();
        // Finish this.
        activity.finish();
    }
}
