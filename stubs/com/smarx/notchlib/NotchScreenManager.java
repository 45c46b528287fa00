/*
 * Stand-in for the notch library, which no registry serves. It lets the window draw into the
 * display cutout and reports the cutout's bounding rectangles from the platform.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    public void getNotchInfo(Activity activity, NotchCallback callback) {
        NotchScreenInfo info = new NotchScreenInfo();
        DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        if (cutout != null) {
            info.notchRects.addAll(cutout.getBoundingRects());
            info.hasNotch = !info.notchRects.isEmpty();
        }
        callback.onResult(info);
    }

    public interface NotchCallback {
        void onResult(NotchScreenInfo notchInfo);
    }

    public static class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }
}
