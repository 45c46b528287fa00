/*
 * Stand-in for the maker's base activity, which no registry serves. onCreate runs the subclass's
 * hooks in order: onPrepareCreate, the layout from getBaseLayout, initBaseView and
 * initAnylayerShow. The swipe-back gesture is a plain flag; setBarForWhite gives a white status bar
 * with dark icons.
 */
package com.raldator.zh.bafenyilib.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public abstract class BFYBaseActivity extends Activity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public abstract void onPrepareCreate();

    public abstract int getBaseLayout();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareCreate();
        setContentView(getBaseLayout());
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setBarForWhite() {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Stand-in for the swipe-back gesture: it only records whether the gesture is enabled.
     */
    public static class SwipeBackLayout {
        public boolean enableGesture = true;

        public void setEnableGesture(boolean enable) {
            enableGesture = enable;
        }
    }
}
