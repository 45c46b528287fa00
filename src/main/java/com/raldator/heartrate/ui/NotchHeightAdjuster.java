/*
 * Sizes a spacer view to the display cutout. The activity is first set to draw into the notch
 * area, then the notch query's callback sets the view height to the bottom edge of the first notch
 * rectangle, or to 20dp when there is no notch.
 */
package com.raldator.heartrate.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.NotchScreenManager;

/**
 * 根据当前设备是否支持刘海来自适应View高度
 * 该类用于根据设备是否有刘海来调整给定 View 的高度
 */
public class NotchHeightAdjuster {

    /**
     * 根据刘海的存在来调整 View 的高度
     *
     * @param activity 用于获取刘海信息的 Activity 实例
     * @param view 需要调整高度的 View
     */
    public static void adjustHeightForNotch(Activity activity, View view) {
        // 设置刘海屏显示
        NotchScreenManager.getInstance().setDisplayInNotch(activity);

        // 获取刘海信息
        NotchScreenManager.getInstance().getNotchInfo(activity, notchInfo -> {
            // 获取当前 View 的布局参数
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only the first rectangle counts; a first rect whose bottom is 96 px makes the view
            // 96 px tall, and an empty list falls back to 20dp.
            if (notchInfo.hasNotch && notchInfo.notchRects.size() > 0) {
                // 如果存在刘海，根据刘海的高度设置布局参数高度
                layoutParams.height = notchInfo.notchRects.get(0).bottom;
            } else {
                // 如果没有刘海，设置默认的高度
                layoutParams.height = SizeUtils.dp2px(20);
            }
            // 应用新的布局参数
            view.setLayoutParams(layoutParams);
        });
    }
}
