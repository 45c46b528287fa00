/*
 * A host app's screen: it shows the quotations view from its layout and opens the heart-rate
 * feature from a button, handing itself in as the PermissionApply that the feature asks for the
 * camera.
 */
package com.raldator.example;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.raldator.educationofficialdoc.ui.EducationOfficialDocView;
import com.raldator.heartrate.R;
import com.raldator.heartrate.ui.HeartRateActivity;
import com.raldator.heartrate.ui.PermissionApply;
import com.raldator.heartrate.ui.PermissionCallback;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public class ExampleHostActivity extends BFYBaseActivity implements PermissionApply {
    public EducationOfficialDocView quotations;

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_example;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        quotations = findViewById(R.id.quotations);
        quotations.init(this, getPackageName());
        findViewById(R.id.heartRate).setOnClickListener(v -> HeartRateActivity.startActivity(this, "security", this));
    }

    @Override
    public void initAnylayerShow() {
    }

    /**
     * Shows the declaration, asks for the permissions and calls back once all are granted.
     */
    @Override
    public void onApply(BFYBaseActivity activity, String key, String declare, String[] permissions, PermissionCallback permissionCallback) {
        Toast.makeText(activity, declare, Toast.LENGTH_LONG).show();
        activity.requestPermissions(permissions, 100);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        if (!activity.isFinishing()) {
                            handler.postDelayed(this, 500);
                        }
                        return;
                    }
                }
                permissionCallback.onSuccess();
            }
        });
    }
}
