/*
 * Entry page for the heart-rate feature. startActivity stores the permission hook in a static
 * field and passes the security string as an intent extra; initBaseView hands both to the
 * HeartRateView in the layout and keeps the screen on.
 */
package com.raldator.heartrate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldator.heartrate.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public class HeartRateActivity extends BFYBaseActivity {
    public HeartRateView heartRateView;
    /**
     * Held statically rather than in the Intent, so each startActivity call replaces it and
     * initBaseView reads whatever was stored last. It is null when the system restores the page
     * in a new process; the start button then opens the measurement, whose camera asks for the
     * permission itself.
     */
    public static PermissionApply permissionApply;

    @Override
    public void initAnylayerShow() {

    }

    /**
     * Start the heart rate activity
     *
     * @param activity   Activity
     * @param security   Security Code
     * @param permissionApply The interface that triggers the request for the corresponding permission
     */
    public static void startActivity(Context activity, String security, PermissionApply permissionApply) {
        HeartRateActivity.permissionApply = permissionApply;

        Intent intent = new Intent(activity, HeartRateActivity.class);
        intent.putExtra("security", security);
        activity.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_heart_rate;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        //Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        heartRateView = findViewById(R.id.educationOfficialDocView);
        heartRateView.init(this, getIntent().getStringExtra("security"), permissionApply != null ? permissionApply
                : (activity, key, declare, permissions, callback) -> callback.onSuccess());
        setBarForWhite();
    }

    @Override
    public void onPrepareCreate() {

    }
}
