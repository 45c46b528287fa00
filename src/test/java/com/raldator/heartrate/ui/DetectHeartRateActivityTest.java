/*
 * Drives DetectHeartRateActivity under Robolectric with a registered camera, the camera feature
 * and playable media. Tests open the activity through an ActivityController, granting the camera
 * first or not. They then feed frames either through the shadow camera's preview callback, sized
 * to the chosen preview, or straight into onFrame as 2×2 frames. They advance the paused main
 * looper so the activity's delayed steps run. Because the activity times beats with the wall
 * clock, some tests sleep or move startTime back instead.
 */
package com.raldator.heartrate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.heartrate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetectHeartRateActivityTest {
    /**
     * 216 and 206 both read as a covered lens, since luma 180 is the lowest that does (see the
     * threshold test). Alternating them therefore makes a pulse without lifting the finger, while
     * 100 reads as uncovered.
     */
    private static final int COVERED = 216, COVERED_LOW = 206, UNCOVERED = 100;
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tests can drive pause, stop and destroy themselves.
     */
    private ActivityController<DetectHeartRateActivity> controller;
    private DetectHeartRateActivity activity;

    /**
     * What the device and the host give: a back camera whose sensor is turned 90 degrees, the
     * camera feature and media that can be played.
     */
    @Before
    public void device() {
        // Sensor orientation 90 on a back camera gives display orientation 90, which the first
        // test checks.
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void addCamera(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        // A later call for id 0, as in the front-camera test, replaces this entry.
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * The grant has to come before setup, because the activity checks the permission while
     * starting; without it, the activity asks for the permission and leaves the camera closed.
     */
    private DetectHeartRateActivity open(boolean cameraGranted) {
        if (cameraGranted) {
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        }
        controller = Robolectric.buildActivity(DetectHeartRateActivity.class).setup();
        return activity = controller.get();
    }

    /**
     * An NV21 frame of one luma value, with neutral chroma.
     */
    private static byte[] frame(int width, int height, int luma) {
        // A 2×2 frame is 4 luma bytes plus one V,U pair, 6 bytes in all; 128 is the zero point of
        // chroma.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) luma);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    /**
     * Hands a frame to the camera's preview callback, as the camera does, then lets time pass.
     */
    private void cameraFrame(int luma, long millis) {
        // Sized from the camera's current preview size, so the buffer matches the frames the
        // helper expects.
        Camera.Size size = activity.cameraHelper.camera.getParameters().getPreviewSize();
        shadowOf(activity.cameraHelper.camera).invokePreviewCallback(frame(size.width, size.height, luma));
        idle(millis);
    }

    private void smallFrame(int luma) {
        // Skips the camera and calls onFrame directly, so each call is exactly one frame at the
        // current wall-clock time.
        activity.onFrame(frame(2, 2, luma), 2, 2);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        // A toast with its own layout has a view whose text must be searched for; a plain toast
        // keeps its text in the shadow.
        return view == null ? ShadowToast.getTextOfLatestToast() : findText(view);
    }

    /**
     * Depth-first: the first TextView found wins, and null means the tree has none.
     */
    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String text = findText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void withTheCameraGrantedTheCameraOpensAtOnce() {
        open(true);
        Camera camera = activity.cameraHelper.camera;

        assertTrue(shadowOf(camera).isPreviewing());
        // The helper turns on the torch, picks a 320-wide preview and applies the 90-degree
        // orientation.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(320, camera.getParameters().getPreviewSize().width);
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
    }

    @Test
    public void withoutTheCameraThePermissionIsAskedAndItsResultHandled() {
        open(false);
        assertNull(activity.cameraHelper.camera);
        // The missing permission is requested with code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A result for any other request code is ignored.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(activity.cameraHelper.camera);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(activity.cameraHelper.camera);
        assertEquals("请允许该权限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Empty result arrays, as when a request is cancelled, count as a refusal and bring the
        // toast back.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("请允许该权限", ShadowToast.getTextOfLatestToast());
        // Only a grant for code 1 opens the camera and starts the preview.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(activity.cameraHelper.camera).isPreviewing());
    }

    @Test
    public void coveredFramesMeasureTheRateAndOpenTheResult() throws InterruptedException {
        open(true);
        // a pulse: one darker frame in three, about four frames a second
        for (int i = 0; i < 10; i++) {
            // Frames go 216, 216, 206 and repeat. idle moves the looper 250 ms, and the sleep
            // moves the wall clock 250 ms, which is what the activity times beats by.
            cameraFrame(i % 3 == 2 ? COVERED_LOW : COVERED, 0);
            idle(250);
            Thread.sleep(250);
        }
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.lineChart.getVisibility());
        assertTrue(activity.lineChart.getData().getEntryCount() > 0);
        assertFalse(activity.scores.isEmpty());
        int rate = activity.scores.get(activity.scores.size() - 1);
        // Kept rates lie under 180, but the stored mean is capped at 130, hence this range.
        assertTrue(rate > 30 && rate <= 130);
        assertEquals(String.valueOf(rate), text(R.id.tvBeatCount));
        assertTrue(activity.circleBar.getProgressNum() > 0);

        // Twenty more seconds of looper time let the measurement finish: the ring reaches 100
        // within 1, the sound is released and the result screen is started.
        idle(20000);
        assertEquals(100, activity.circleBar.getProgressNum(), 1);
        assertNull(activity.mediaPlayer);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectResultHeartRateActivity.class.getName(), result.getComponent().getClassName());
        int sum = 0;
        for (int score : activity.scores) {
            sum += score;
        }
        // The score extra is the integer mean of scores, so 70 and 73 give 71.
        assertEquals(sum / activity.scores.size(), result.getIntExtra("score", -1));
        assertTrue(activity.isFinishing());
        assertNull(activity.cameraHelper.camera);
    }

    @Test
    public void aLiftedFingerResetsAndTenSecondsLaterAsksToRetry() {
        open(true);
        // A covered frame plus 100 ms starts the measurement; the added score lets the test see
        // that lifting the finger clears the list.
        cameraFrame(COVERED, 100);
        activity.scores.add(70);
        cameraFrame(UNCOVERED, 0);

        assertEquals(application.getString(R.string.cover_camera), text(R.id.tvDetectState));
        assertEquals("--", text(R.id.tvBeatCount));
        assertTrue(activity.scores.isEmpty());
        assertEquals(0, activity.circleBar.getProgressNum(), 0);
        assertNull(activity.mediaPlayer);
        // The retry dialog appears between 9.9 and 10.1 seconds after the lift, and the camera is
        // already closed by then.
        idle(9900);
        assertNull(activity.guideLayer);
        idle(200);
        assertTrue(activity.guideLayer.isShow());
        assertEquals(application.getString(R.string.no_finger_hr), ((TextView) activity.guideLayer.getView(R.id.tvTitle)).getText().toString());
        assertNull(activity.cameraHelper.camera);

        // Starting again hides the dialog, but the camera is rebuilt only after 500 ms.
        activity.guideLayer.getView(R.id.flStartDetect).performClick();
        assertFalse(activity.guideLayer.isShow());
        idle(500);
        assertTrue(shadowOf(activity.cameraHelper.camera).isPreviewing());
    }

    @Test
    public void noRateByHalfTimeShowsTheHandGuide() {
        open(true);
        // One covered frame followed by ten seconds without a rate brings the toast, the hand
        // guide and a closed camera.
        cameraFrame(COVERED, 10000);

        assertEquals(application.getString(R.string.cover_camera_tip), toastText());
        assertTrue(activity.handLayer.isShow());
        assertNull(activity.cameraHelper.camera);
        activity.handLayer.getView(R.id.flStartDetect).performClick();
        assertFalse(activity.handLayer.isShow());
        idle(500);
        assertTrue(shadowOf(activity.cameraHelper.camera).isPreviewing());
        // the finger stayed on the lens: the measurement starts again from an empty ring
        cameraFrame(COVERED, 1000);
        assertEquals(5, activity.circleBar.getProgressNum(), 1);

        // Cancel on the guide finishes the page rather than restarting the measurement.
        activity.showHandGuide();
        activity.handLayer.getView(R.id.ivCancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelBackAndLeavingEndThePageAndTheSound() {
        open(true);
        cameraFrame(COVERED, 100);
        assertNotNull(activity.mediaPlayer);
        // Cancel, back, and pause followed by stop each finish the page and release the media
        // player.
        activity.findViewById(R.id.tvCancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(activity.mediaPlayer);

        open(true);
        cameraFrame(COVERED, 100);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(activity.mediaPlayer);

        open(true);
        cameraFrame(COVERED, 100);
        controller.pause().stop();
        assertTrue(activity.isFinishing());
        assertNull(activity.mediaPlayer);

        // leaving within the 500 ms in which the camera is rebuilt
        open(true);
        activity.showHandGuide();
        activity.handLayer.getView(R.id.flStartDetect).performClick();
        controller.pause().stop().destroy();
        idle(500);
        // The helper is gone after destroy, and the pending 500 ms rebuild does not bring it back.
        assertNull(activity.cameraHelper);
    }

    @Test
    public void theRedMeanOfAnNv21FrameDecidesWhetherTheLensIsCovered() {
        open(true);
        // The state text shown while measuring, written with escapes.
        String measuring = "\u68c0\u6d4b\u4e2d\uff0c\u8bf7\u4fdd\u6301\u9759\u6b62";
        // red 255, 255, 132 and 132: mean 193
        activity.onFrame(new byte[]{(byte) 255, (byte) 255, (byte) 130, (byte) 130, (byte) 128, (byte) 128}, 2, 2);
        // So a red mean of 193 counts as covered and 162 does not.
        assertEquals(measuring, text(R.id.tvDetectState));
        // red 255, 132, 132 and 132: mean 162
        activity.onFrame(new byte[]{(byte) 255, (byte) 130, (byte) 130, (byte) 130, (byte) 128, (byte) 128}, 2, 2);
        assertEquals(application.getString(R.string.cover_camera), text(R.id.tvDetectState));
        // luma 150 alone gives red 155; V, the first chroma byte, raises it to 207, U does not
        activity.onFrame(new byte[]{(byte) 150, (byte) 150, (byte) 150, (byte) 150, (byte) 160, (byte) 128}, 2, 2);
        assertEquals(measuring, text(R.id.tvDetectState));
        activity.onFrame(new byte[]{(byte) 150, (byte) 150, (byte) 150, (byte) 150, (byte) 128, (byte) 160}, 2, 2);
        assertEquals(application.getString(R.string.cover_camera), text(R.id.tvDetectState));
        // the edges of the covered range: luma 180 gives red 190, luma 179 gives 189
        smallFrame(180);
        assertEquals(measuring, text(R.id.tvDetectState));
        smallFrame(179);
        assertEquals(application.getString(R.string.cover_camera), text(R.id.tvDetectState));
    }

    @Test
    public void aBeatIsCountedOnlyOnTheChangeIntoRed() {
        open(true);
        activity.startTime = System.currentTimeMillis();
        smallFrame(COVERED);
        // The drop from 216 to 206 counts a beat; a further drop to 204 counts nothing, because
        // the frame is already in the lower state.
        smallFrame(COVERED_LOW);
        smallFrame(COVERED_LOW - 2);
        assertEquals(1, activity.beatCount, 0);
        smallFrame(COVERED);
        smallFrame(COVERED);
        // Rising back to 216 counts nothing; only the next drop, at 206, counts the second beat.
        assertEquals(1, activity.beatCount, 0);
        smallFrame(COVERED_LOW);
        assertEquals(2, activity.beatCount, 0);
    }

    @Test
    public void onlyRatesStrictlyBetween30And180AreKeptAndTheirMeanIsCappedAt130() {
        open(true);
        smallFrame(COVERED);
        // beats in a two-second window: 6.03 give 180 a minute, 1.03 give 30, 5.98 give 179, 1.04 give 31
        double[] beats = {6.03, 1.03, 5.98, 1.04};
        for (double beat : beats) {
            // Beats over a window set 2 s back give beats × 30 a minute, truncated: 6.03 gives
            // 180.9, so 180, and 5.98 gives 179.4, so 179.
            activity.beatCount = beat;
            activity.startTime = System.currentTimeMillis() - 2000;
            smallFrame(COVERED);
            // Each rate computation clears the beat count, whether the rate is kept or not.
            assertEquals(0, activity.beatCount, 0);
        }
        // 179 alone is capped at 130; 179 and 31 give 105
        assertEquals(Arrays.asList(130, 105), activity.scores);
        // scores holds the capped running mean of the kept rates, not the rates themselves, and
        // the label shows the latest one.
        assertEquals("105", text(R.id.tvBeatCount));
    }

    @Test
    public void thePreviewSizeClosestToSquareIsChosen() {
        open(true);
        Camera camera = activity.cameraHelper.camera;
        Camera.Parameters parameters = camera.getParameters();
        // preview-size-values is the parameter the supported preview sizes are read from;
        // setParameters applies it.
        parameters.set("preview-size-values", "1280x720,640x480");
        camera.setParameters(parameters);
        // 640×480, ratio 1.33, is nearer to square than 1280×720, ratio 1.78.
        assertEquals(640, activity.cameraHelper.chooseOptimalPreviewSize().width);

        int side = SizeUtils.dp2px(160);
        parameters.set("preview-size-values", "100x100," + side + "x" + side);
        camera.setParameters(parameters);
        // Between two square sizes, the one that is 160 dp in pixels wins over 100.
        assertEquals(side, activity.cameraHelper.chooseOptimalPreviewSize().width);
    }

    @Test
    public void aFrontCameraIsMirroredInItsDisplayOrientation() {
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 90);
        open(true);
        // A front camera's orientation is mirrored: (360 − 90) % 360 = 270.
        assertEquals(270, shadowOf(activity.cameraHelper.camera).getDisplayOrientation());
    }
}
