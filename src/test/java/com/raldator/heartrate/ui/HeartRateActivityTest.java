/*
 * Checks under Robolectric that the heart-rate start screen opens from a host activity through
 * HeartRateActivity.startActivity, which is handed a permission callback. Three of the four tests
 * open it through openFromHost. Its callback checks that exactly the camera permission is asked
 * for, records the key it was given in appliedKeys and grants at once, so a test can count how
 * many times a tap really asked. The tests then click tv_start and read the next started intent
 * from the Robolectric shadow to see whether the measurement screen was opened.
 */
package com.raldator.heartrate.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.heartrate.R;
import com.raldator.heartrate.base.HeartRateBaseConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartRateActivityTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test and
     * counts never carry over.
     */
    private final List<String> appliedKeys = new ArrayList<>();

    /**
     * Opens the start screen as a host app does; the host's PermissionApply records the key and
     * grants at once.
     */
    private HeartRateActivity openFromHost() {
        Activity host = Robolectric.setupActivity(Activity.class);
        HeartRateActivity.startActivity(host, "security", (activity, key, declare, permissions, callback) -> {
            assertArrayEquals(new String[]{Manifest.permission.CAMERA}, permissions);
            appliedKeys.add(key);
            callback.onSuccess();
        });
        // Robolectric records started activities without launching them, so the intent
        // startActivity handed to the host is taken from its shadow and used to build the screen;
        // whatever extras it holds reach onCreate.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(HeartRateActivity.class, intent).setup().get();
    }

    @Test
    public void startScreenOpensFromTheHost() {
        HeartRateActivity activity = openFromHost();

        // The bitwise and is nonzero only when the keep-screen-on bit is set on the window.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Expected to be exactly 20 dp converted to pixels at the test display's density.
        assertEquals(SizeUtils.dp2px(20), activity.findViewById(R.id.iv_screen).getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());
        View back = activity.findViewById(R.id.iv_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        // isFinishing turns true as soon as finish is called, so this shows the back view finishes
        // the screen.
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startButtonAsksForTheCameraAndOpensTheMeasurementOnce() {
        HeartRateActivity activity = openFromHost();
        View start = activity.findViewById(R.id.tv_start);

        start.performClick();
        // Because the host's callback grants at once, one tap both asks under the key
        // heart_rate_camera and starts the measurement screen.
        assertEquals(List.of("heart_rate_camera"), appliedKeys);
        assertEquals(DetectHeartRateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An immediate second tap, with no looper time passing, must neither ask again nor start
        // anything; getNextStartedActivity removes what it returns, so null means no new start.
        start.performClick();
        assertEquals(1, appliedKeys.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStartScreenRestoredAfterTheProcessDiedStillOpensTheMeasurement() {
        // Clearing the static callback and building with a saved Bundle mimics a screen restored
        // after its process died. The host's callback is then gone, yet the tap must still start
        // the measurement screen.
        HeartRateActivity.permissionApply = null;
        HeartRateActivity activity = Robolectric.buildActivity(HeartRateActivity.class).setup(new Bundle()).get();

        activity.findViewById(R.id.tv_start).performClick();
        assertEquals(DetectHeartRateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapIsAcceptedAgainOnceTheFastClickIntervalHasPassed() {
        HeartRateActivity activity = openFromHost();
        View start = activity.findViewById(R.id.tv_start);

        start.performClick();
        // Taps at 0 ms and at FAST_CLICK_INTERVAL - 1 ms give one ask. After one more millisecond
        // the tap lands exactly at FAST_CLICK_INTERVAL and is accepted, so two asks in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartRateBaseConstraintLayout.FAST_CLICK_INTERVAL - 1));
        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        start.performClick();

        assertEquals(2, appliedKeys.size());
        assertEquals(DetectHeartRateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
