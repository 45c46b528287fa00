/*
 * Start screen for the heart-rate feature. The start button asks the host's PermissionApply for
 * the camera permission and opens DetectHeartRateActivity from its success callback. init must run
 * before either button is used, because it supplies the activity and PermissionApply they call. It
 * also hides tvSecurity when SecurityVerify.securityPackageName returns true for the package name
 * and security string.
 */
package com.raldator.heartrate.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.heartrate.R;
import com.raldator.heartrate.base.HeartRateBaseConstraintLayout;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public class HeartRateView extends HeartRateBaseConstraintLayout {
    public BFYBaseActivity activity;
    public Context context;
    public ImageView iv_back;
    public TextView tv_start;
    public PermissionApply permissionApply;

    public HeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Visible by default; init decides whether it stays visible.
        findViewById(R.id.tvSecurity).setVisibility(View.VISIBLE);
        // The context is cast to Activity, so this view must be inflated with an Activity context.
        NotchHeightAdjuster.adjustHeightForNotch((Activity) context, findViewById(R.id.iv_screen));
        iv_back = findViewById(R.id.iv_back);
        tv_start = findViewById(R.id.tv_start);
        addScaleTouch(tv_start);

        // The back arrow appears only when the host is HeartRateActivity, and it closes the
        // activity passed to init.
        if (context instanceof HeartRateActivity) {
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        tv_start.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that isFastClick rejects are ignored.
                if (isFastClick()) {
                    return;
                }
                // Passes the key "heart_rate_camera", a fixed declaration text and the CAMERA
                // permission; start runs only if the implementation invokes the callback.
                permissionApply.onApply(activity, "heart_rate_camera", "\u76f8\u673a\u6743\u9650:\u7528\u4e8e\u5f00\u542f\u6444\u50cf\u5934\u6d4b\u91cf\u5fc3\u7387\u6570\u636e\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5219\u65e0\u6cd5\u7ee7\u7eed\u4f7f\u7528\u8be5\u529f\u80fd", new String[]{Manifest.permission.CAMERA}, () -> {
                    start();
                });
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.view_heart_rate_hr;
    }

    public void init(BFYBaseActivity activity, String security, PermissionApply permissionApply) {
        this.activity = activity;
        this.permissionApply = permissionApply;
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), security) ? View.GONE : View.VISIBLE);
    }


    private void start() {
        Intent intent = new Intent(context, DetectHeartRateActivity.class);
        context.startActivity(intent);
    }
}
