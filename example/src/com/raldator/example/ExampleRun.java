/*
 * Runs the example host under Robolectric, the Android host here, and prints what each screen
 * shows. It sets only what the device and the user give: a back camera, its frames, media that
 * plays and the granted camera permission. Run it with: mvn -q -Pexample test
 */
package com.raldator.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldator.heartrate.R;
import com.raldator.heartrate.ui.DetectHeartRateActivity;
import com.raldator.heartrate.ui.DetectResultHeartRateActivity;
import com.raldator.heartrate.ui.HeartRateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws InterruptedException {
        // Registers camera 0 with its sensor turned 90 degrees. Its facing stays at the default 0,
        // the back camera, which the measuring screen's helper opens and orients by.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Every media source reports 1000 ms of length and no preparation delay, so the sound the
        // measuring screen plays can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        System.out.println("== Host: quotations ==");
        System.out.println("notice: " + text(host, R.id.tvSecurity));
        for (int tab : new int[]{R.id.cl_cx, R.id.cl_dd, R.id.cl_ds, R.id.cl_sj}) {
            host.findViewById(tab).performClick();
            // Each tab's first child is its label. The selected label carries an extra line, so
            // removing newlines prints it on one line, for example 诚\n信\n一 as 诚信一.
            TextView label = (TextView) ((ViewGroup) host.findViewById(tab)).getChildAt(0);
            System.out.println("tab " + label.getText().toString().replace("\n", "") + ": "
                    + host.quotations.educationOfficialDocList.get(0) + " ... "
                    + host.quotations.educationOfficialDocList.get(host.quotations.educationOfficialDocList.size() - 1));
        }

        host.findViewById(R.id.heartRate).performClick();
        // Robolectric records started activities instead of launching them. getNextStartedActivity
        // takes the recorded intent, and open builds that screen from it.
        Activity start = open(HeartRateActivity.class, shadowOf(host).getNextStartedActivity());
        System.out.println("== Start screen ==");
        System.out.println("notice: " + text(start, R.id.tvSecurity) + " | button: " + text(start, R.id.tv_start)
                + " | back arrow shown: " + (start.findViewById(R.id.iv_back).getVisibility() == View.VISIBLE));
        // Tapping start makes the feature call the host's onApply. That requests the camera on the
        // start screen and posts a check that repeats every 500 ms until the permission is
        // granted.
        start.findViewById(R.id.tv_start).performClick();
        System.out.println("permission asked: " + Arrays.toString(shadowOf(start).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Moving the looper on 500 ms runs that posted check after the grant, so onSuccess is
        // called and the start screen starts the measuring screen.
        idle(500);

        DetectHeartRateActivity detect = open(DetectHeartRateActivity.class, shadowOf(start).getNextStartedActivity());
        System.out.println("== Measuring screen ==");
        System.out.println("state: " + text(detect, R.id.tvDetectState));
        // A finger on the lens: four frames a second, one darker frame in three; each frame moves
        // the measurement's clock on by half a second.
        for (int i = 0; !detect.isFinishing(); i++) {
            frame(detect, i % 3 == 2 ? 206 : 216);
            // The real sleep moves the wall clock that beats are timed by, while idle moves the
            // looper clock that drives the screen's delayed steps.
            Thread.sleep(250);
            idle(500);
            // Every fourth frame prints a line, about once per second of real time. The loop ends
            // when the measuring screen finishes itself after opening the result.
            if (i % 4 == 3) {
                System.out.printf("state: %s | beats: %s | ring: %.0f%%%n", text(detect, R.id.tvDetectState),
                        text(detect, R.id.tvBeatCount), detect.circleBar.getProgressNum());
            }
        }
        Activity result = open(DetectResultHeartRateActivity.class, shadowOf(detect).getNextStartedActivity());
        System.out.println("== Result screen ==");
        System.out.println("score: " + text(result, R.id.tv_score));

        // The camera permission granted above still holds, so this fresh measuring screen opens
        // the camera at once.
        detect = open(DetectHeartRateActivity.class, new Intent(host, DetectHeartRateActivity.class));
        System.out.println("== Measuring screen, finger lifted ==");
        frame(detect, 216);
        // A covered frame is followed by one of luma 100, which reads as an uncovered lens and
        // resets the state text and beat count.
        frame(detect, 100);
        System.out.println("state: " + text(detect, R.id.tvDetectState) + " | beats: " + text(detect, R.id.tvBeatCount));
        idle(10000);
        System.out.println("dialog: " + text(detect, R.id.tvTitle) + " | " + text(detect, R.id.tvContent)
                + " | button: " + text(detect, R.id.tvStartDetect));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Hands the camera an NV21 frame of one luma value with neutral chroma.
     */
    private static void frame(DetectHeartRateActivity detect, int luma) {
        Camera.Size size = detect.cameraHelper.camera.getParameters().getPreviewSize();
        // NV21 holds one luma byte per pixel, then one V,U pair per 2×2 block, so a 4×2 preview
        // takes 8 + 4 = 12 bytes; 128 is zero chroma.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) luma);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        shadowOf(detect.cameraHelper.camera).invokePreviewCallback(frame);
    }

    private static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every message due by then, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
