/*
 * Measures heart rate from camera preview frames. onFrame reduces each frame to a mean red value,
 * treats 190 to 255 as a finger covering the lens, and counts a beat each time the value drops
 * below a four-frame rolling average. Every two seconds or more, the beat count becomes a
 * per-minute rate that is added to scores while the 20-second detectTimer fills the progress ring.
 * When the ring completes, the mean score goes to DetectResultHeartRateActivity. An uncovered
 * frame discards all of this and arms the 10-second noFingerTimer, which ends in a retry dialog
 * that rebuilds the camera through resetDetection.
 */
package com.raldator.heartrate.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.heartrate.R;
import com.raldator.heartrate.view.CircleBarView;
import com.raldator.heartrate.view.CircleCameraPreview;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import per.goweii.anylayer.AnyLayer;

/**
 * Heart rate detection page
 */
public class DetectHeartRateActivity extends BFYBaseActivity implements CameraController.PreviewFrameListener {

    public LineChart lineChart;
    public TextView cancelText;
    public TextView beatCountText;
    public TextView stateText;
    public LinearLayout beatsCountLayout;
    public CameraController cameraHelper;
    /**
     * Set while a frame is being analysed, so frames that arrive meanwhile are dropped; a path
     * through onFrame that finishes its work clears it, and initCameraHelper clears it for a new
     * camera.
     */
    public AtomicBoolean processing = new AtomicBoolean(false);

    /**
     * Next slot in the redValues ring; onFrame wraps it to 0 when it reaches 4, before writing.
     */
    public int rollIndex = 0;
    /**
     * The last four frame means; zero slots are skipped when averaging, so the rolling average can
     * be used from the first stored frame.
     */
    public final int[] redValues = new int[4];
    /**
     * Ring of the last three accepted per-minute rates, wrapped at 3; unfilled zero slots are
     * ignored when averaging.
     */
    public int heartRateIndex = 0;
    public final int[] heartRateValues = new int[3];
    /**
     * Beats counted since startTime; reset whenever a rate is computed or the finger is lifted.
     */
    public double beatCount = 0.0;
    /**
     * Start of the current rate window in milliseconds; set on resume, after each rate computation
     * and on each uncovered frame.
     */
    public long startTime = 0;
    public MediaPlayer mediaPlayer;
    public List<Integer> chartValues = new ArrayList<>();
    public CircleBarView circleBar;

    public enum PulseColor {BLACK, RED}

    /**
     * RED while the current frame is below the rolling average and BLACK while above; only a
     * change from BLACK to RED counts a beat.
     */
    public PulseColor pulseColor = PulseColor.BLACK;
    /**
     * Capped per-minute rates from one detection run; the result page gets their integer mean, and
     * an empty list at half time stops the run.
     */
    public List<Integer> scores = new ArrayList<>();
    public AnyLayer guideLayer, handLayer;
    public CircleCameraPreview cameraPreview;

    /**
     * Runs the 20-second measurement, ticking every 10 ms to drive the progress ring; onFrame
     * starts it when the ring is at 0, and it is cancelled whenever the finger is lifted.
     */
    public CountDownTimer detectTimer = new CountDownTimer(20000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed share as a percentage: with 5000 ms left, (20000 - 5000) / 20000 * 100 = 75.
            float progressRatio = ((20000 - millisUntilFinished) / 20000f) * 100;
            circleBar.setProgressNum(progressRatio, 0);

            // At half time with no rate recorded, measuring stops: the hand guide is shown, the
            // ring returns to 0 so that onFrame can start the timer again, and the camera and both
            // timers are released until the guide restarts detection.
            if (progressRatio >= 50 && scores.size() == 0) {
                ToastUtils.showLong(R.string.cover_camera_tip);
                showHandGuide();
                circleBar.setProgressNum(0, 0);
                cameraHelper.releaseCamera();
                detectTimer.cancel();
                noFingerTimer.cancel();
            }
            // Stops the looping sound once the ring reaches 97; onFrame also refuses to start it
            // again past this point.
            if (circleBar.getProgressNum() >= 97) {
                stopMusic();
            }
        }

        @Override
        public void onFinish() {
            stateText.setText(R.string.cover_camera);
            if (circleBar.getProgressNum() >= 95) {
                stopMusic();
            }

            // Only a completed ring opens the result. The score is the integer mean of scores: for
            // example, 72, 75 and 79 give 226 / 3 = 75. The page then finishes and the camera and
            // timers are released, so no further frames or ticks act on it.
            if (circleBar.getProgressNum() >= 99) {
                int totalScore = 0;
                for (int score : scores) {
                    totalScore = totalScore + score;
                }
                Intent intent = new Intent(DetectHeartRateActivity.this, DetectResultHeartRateActivity.class);
                intent.putExtra("score", totalScore / scores.size());
                startActivity(intent);
                DetectHeartRateActivity.this.finish();
                cameraHelper.releaseCamera();
                detectTimer.cancel();
                noFingerTimer.cancel();
            }
        }
    };
    public ChartLineStyler chartHelper;
    /**
     * Time of the last chart append; onFrame adds points at most once per 100 ms.
     */
    public long lastChartUpdateTime;
    /**
     * Ten-second countdown armed by an uncovered frame; unless a covered frame cancels it,
     * onFinish shows the no-finger dialog and releases the camera and both timers.
     */
    public CountDownTimer noFingerTimer = new CountDownTimer(10 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Marks the countdown as running, so further uncovered frames in onFrame do not
            // restart it from ten seconds.
            noFingerPending = true;
        }

        @Override
        public void onFinish() {
            showNoFingerDialog();
            cameraHelper.releaseCamera();
            detectTimer.cancel();
            noFingerTimer.cancel();
        }
    };

    /**
     * True once noFingerTimer has ticked; cleared by a covered frame and by initCameraHelper.
     */
    public boolean noFingerPending;

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_detect_heart_rate;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        stateText = findViewById(R.id.tvDetectState);
        cameraPreview = findViewById(R.id.cameraPreview);
        circleBar = findViewById(R.id.circleBarView);
        beatCountText = findViewById(R.id.tvBeatCount);
        beatsCountLayout = findViewById(R.id.lnBeatsCount);
        cancelText = findViewById(R.id.tvCancel);
        lineChart = findViewById(R.id.lineChart);

        cancelText.setOnTouchListener(new PressScaleTouchListener());
        cancelText.setOnClickListener(new CloseClickListener(this));

        chartHelper = new ChartLineStyler(this, lineChart);
        // The chart is display-only, with no margins, axes, legend, description or touch handling,
        // and it starts with empty LineData so that onFrame can add a data set on first use.
        chartHelper.chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        chartHelper.chart.getDescription().setEnabled(false);
        chartHelper.chart.setTouchEnabled(false);
        chartHelper.chart.setDragEnabled(false);
        chartHelper.chart.setScaleEnabled(false);
        chartHelper.chart.setPinchZoom(false);
        chartHelper.chart.setDrawGridBackground(false);
        chartHelper.chart.setMaxHighlightDistance(255f);
        chartHelper.chart.getXAxis().setEnabled(false);
        chartHelper.chart.getAxisLeft().setEnabled(false);
        chartHelper.chart.getAxisRight().setEnabled(false);
        chartHelper.chart.getLegend().setEnabled(false);
        chartHelper.chart.setData(new LineData());
        initCameraHelper();
    }

    /**
     * Builds a new camera controller on the preview and registers this activity to receive its
     * frames in onFrame. It also clears noFingerPending and processing, so the new camera starts
     * without a pending countdown or a stuck frame lock.
     */
    private void initCameraHelper() {
        cameraHelper = new CameraController(this, cameraPreview);
        cameraHelper.previewListener = this;
        noFingerPending = false;
        processing.set(false);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onBackPressed() {
        // Back stops the sound and closes the page; the camera is released in onDestroy.
        stopMusic();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraHelper != null) {
            cameraHelper.releaseCamera();
        }
        stopMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends the page, so a measurement never resumes after an
        // interruption; onStop then resets the timers and UI.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on to the camera controller.
        cameraHelper.handlePermissionResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the first beat-rate window at the moment the page becomes visible.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels both timers and returns the ring, chart, cancel button and beat layout to the
        // idle state that an uncovered frame also produces.
        if (detectTimer != null) {
            detectTimer.cancel();
        }
        if (noFingerTimer != null) {
            noFingerTimer.cancel();
        }
        if (circleBar != null) {
            circleBar.setProgressNum(0, 0);
        }
        if (lineChart != null) {
            lineChart.clearValues();
            lineChart.setVisibility(View.GONE);
        }
        cancelText.setVisibility(View.VISIBLE);
        beatsCountLayout.setVisibility(View.GONE);
        stopMusic();
    }

    /**
     * Stops and releases the looping sound, then nulls the player so that onFrame creates a new
     * one on the next covered frame; with no player it does nothing.
     */
    public final void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Receives each preview frame in NV21 layout, which is a full-size luma plane followed by
     * interleaved V and U bytes at half resolution. It computes the frame's mean red value, then
     * either advances the measurement or resets it.
     */
    @Override
    public void onFrame(byte[] bytes, int width, int height) {
        // Frames that arrive after the activity is gone only stop the sound.
        if (!ActivityUtils.isActivityAlive(this)) {
            stopMusic();
            return;
        }

        // Drops this frame if another is still being analysed; otherwise it claims the flag.
        if (!processing.compareAndSet(false, true)) {
            return;
        }

        byte[] data = bytes.clone();
        Log.i("preview_size", "width: " + width + "   height: " + height);
        int avg = 0;
        if (data != null) {
            // average red value of the NV21 frame
            final int frameSize = width * height;
            int sum = 0;
            int yp = 0;

            // Row j shares chroma row j / 2, which starts at frameSize + (j >> 1) * width; each
            // even column reads a new V and then a U byte, which the following odd column reuses.
            for (int j = 0; j < height; j++) {
                int uvp = frameSize + (j >> 1) * width;
                int u = 0, v = 0;
                for (int i = 0; i < width; i++, yp++) {
                    // Integer YUV-to-RGB conversion with coefficients scaled by 1024; luma below
                    // 16 is clamped to 0.
                    int y = (0xff & data[yp]) - 16;
                    if (y < 0) y = 0;
                    if ((i & 1) == 0) {
                        v = (0xff & data[uvp++]) - 128;
                        u = (0xff & data[uvp++]) - 128;
                    }
                    int y1192 = 1192 * y;
                    int r = (y1192 + 1634 * v);
                    int g = (y1192 - 833 * v - 400 * u);
                    int b = (y1192 + 2066 * u);

                    // Channels are clamped to 18 bits (0..262143), so dropping 10 bits leaves
                    // 0..255.
                    r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                    g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                    b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

                    // Packs the channels into an RGB int and extracts red, which equals r >> 10.
                    // For example, a luma byte of 216 with a V byte of 128 gives y = 200, r =
                    // 238400 and red = 232.
                    int res = ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                    int red = (res >> 16) & 0xFF;
                    sum = sum + red;
                }
            }
            // Mean red over all pixels, in the range 0 to 255.
            avg = sum / frameSize;
        }

        Log.i("redAvg_value", "previewCallback: " + avg);

        // A mean red of 190 to 255 counts as a fingertip covering the lens; any lower value takes
        // the reset branch below.
        if (avg <= 255 && avg >= 190) {
            noFingerPending = false;
            noFingerTimer.cancel();

            // Starts the looping sound once per covered stretch, but not when the ring is already
            // at 97 or more.
            if (mediaPlayer == null && circleBar.getProgressNum() < 97) {
                mediaPlayer = new MediaPlayer();
                try {
                    AssetFileDescriptor assetFileDescriptor = getAssets().openFd("monitor.mp3");
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Chart points are throttled to one per 100 ms. Each plotted value is avg reduced by a
            // random fraction, so with avg 220 it falls between 0 and 220; it plays no part in the
            // beat count.
            if (System.currentTimeMillis() - lastChartUpdateTime > 100) {
                int amount = (int) (avg - Math.random() * avg);

                LineData styledChartData = chartHelper.chart.getData();

                if (styledChartData != null) {
                    ILineDataSet set = styledChartData.getDataSetByIndex(0);
                    // Creates the single data set on first use; entries go to index 0 with x equal
                    // to the current entry count.
                    if (set == null) {
                        set = chartHelper.createLineDataSet();
                        styledChartData.addDataSet(set);
                    }
                    styledChartData.addEntry(new Entry(set.getEntryCount(), amount), 0);
                    styledChartData.notifyDataChanged();

                    // let the chart know it's data has changed
                    chartHelper.chart.notifyDataSetChanged();

                    // limit the number of visible entries
                    chartHelper.chart.setVisibleXRangeMaximum(35);
                    chartHelper.chart.setVisibleXRangeMinimum(35);

                    // move to the latest entry
                    chartHelper.chart.moveViewToX(styledChartData.getEntryCount());
                }

                int value = (int) (avg - Math.random() * avg);
                chartValues.add(value);

                // The same append is repeated on lineChart with a separate random value, which is
                // also kept in chartValues.
                LineData chartData = lineChart.getData();
                if (chartData != null) {
                    ILineDataSet set = chartData.getDataSetByIndex(0);
                    if (set == null) {
                        set = createLineDataSet();
                        chartData.addDataSet(set);
                    }
                    chartData.addEntry(new Entry(set.getEntryCount(), value), 0);
                    chartData.notifyDataChanged();
                    lineChart.notifyDataSetChanged();
                    lineChart.setVisibleXRangeMaximum(35);
                    lineChart.setVisibleXRangeMinimum(35);
                    lineChart.moveViewToX(chartData.getEntryCount());
                }

                lastChartUpdateTime = System.currentTimeMillis();
            }

            // The 20-second timer starts only from an empty ring, so it runs once per covered
            // stretch; an uncovered frame resets the ring to 0, which allows a restart.
            if (circleBar.getProgressNum() <= 0) {
                detectTimer.start();
            }
            lineChart.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            // Shows a fixed in-progress status while a finger is detected.
            stateText.setText("\u68c0\u6d4b\u4e2d\uff0c\u8bf7\u4fdd\u6301\u9759\u6b62");
            beatsCountLayout.setVisibility(View.VISIBLE);

            int sumAvg = 0;
            int total = 0;

            // Rolling average of the frames stored before this one, skipping zero slots: for
            // example, stored values 200, 204, 0 and 0 give 202.
            for (int redValue : redValues) {
                if (redValue > 0) {
                    sumAvg = sumAvg + redValue;
                    total++;
                }
            }

            if (total > 0) {
                sumAvg = sumAvg / total;
            }
            Log.i("rollingAverage", "rollingAverage: " + sumAvg + "    redAvg: " + avg);
            // Wraps before writing, so slots fill in the order 0, 1, 2, 3, 0 and so on.
            if (rollIndex == 4) {
                rollIndex = 0;
            }

            redValues[rollIndex] = avg;
            rollIndex++;
            PulseColor color = pulseColor;
            // A frame below the rolling average is in the RED phase, and a beat is counted only on
            // the change into RED, so a run of low frames counts once. An equal value keeps the
            // current phase.
            if (avg < sumAvg) {
                color = PulseColor.RED;
                if (color != pulseColor) {
                    beatCount++;
                }
            } else if (avg > sumAvg) {
                color = PulseColor.BLACK;
            }
            if (color != pulseColor) {
                pulseColor = color;
            }
            // Seconds since the window opened; a rate is computed only after at least two seconds.
            double delta = (System.currentTimeMillis() - startTime) / 1000d;
            if (delta >= 2) {
                // Converts the window's beats to a per-minute rate: for example, 3 beats in 2.5 s
                // give 1.2 per second and 72 per minute.
                double bps = beatCount / delta;
                int dpm = (int) (bps * 60);
                Log.i("beatRate", "beats: " + beatCount + "    bps: " + bps + "   dpm: " + dpm);
                boolean ok = true;
                // Only rates strictly between 30 and 180 are kept; any other rate just restarts
                // the window.
                if (dpm > 30 && dpm < 180) {
                    if (heartRateIndex == 3) {
                        heartRateIndex = 0;
                    }

                    heartRateValues[heartRateIndex] = dpm;
                    heartRateIndex++;

                    int totalRate = 0;
                    int num = 0;

                    // Mean of the filled slots: for example, 72, 78 and an empty slot give 75. The
                    // mean is capped at 130 before it is shown and added to scores.
                    for (int heartRateValue : heartRateValues) {
                        if (heartRateValue > 0) {
                            totalRate = totalRate + heartRateValue;
                            num++;
                        }
                    }

                    if (num == 0) {
                        startTime = System.currentTimeMillis();
                        beatCount = 0;
                        return;
                    }

                    int avgScore = totalRate / num;
                    if (avgScore > 130) {
                        avgScore = 130;
                    }
                    scores.add(avgScore);
                    beatCountText.setText(String.valueOf(avgScore));
                    startTime = System.currentTimeMillis();
                    beatCount = 0;
                } else {
                    startTime = System.currentTimeMillis();
                    beatCount = 0;
                    ok = false;
                }
                if (!ok) {
                    processing.set(false);
                    return;
                }
            }

            processing.set(false);
        } else {
            // An uncovered frame discards the whole measurement (scores, chart, ring, timer and
            // beat window), so the next covered frame starts from zero.
            beatCount = 0;
            stateText.setText(R.string.cover_camera);
            beatsCountLayout.setVisibility(View.GONE);
            processing.set(false);
            scores.clear();
            lineChart.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            beatCountText.setText("--");
            circleBar.setProgressNum(0, 0);
            detectTimer.cancel();
            lineChart.clearValues();
            startTime = System.currentTimeMillis();
            chartValues.clear();
            // Arms the no-finger countdown unless it is already ticking.
            if (!noFingerPending) {
                noFingerTimer.start();
            }
            stopMusic();
        }
    }

    public final LineDataSet createLineDataSet() {
        LineDataSet set = new LineDataSet(null, "");
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setCubicIntensity(0.2f);

        set.setColor(ContextCompat.getColor(this, android.R.color.white));


        // no fill area under the line
        set.setDrawFilled(false);

        // hide points circles
        set.setDrawCircles(false);
        set.setLineWidth(1.5f);

        // hide value labels
        set.setDrawValues(false);

        set.setDrawHorizontalHighlightIndicator(false);

        set.setFillFormatter((dataSet, dataProvider) -> getFillLevel(dataSet, dataProvider));

        set.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_chart_hr));
        return set;
    }

    /**
     * Returns lineChart's left-axis minimum whatever data set and provider are passed.
     */
    private float getFillLevel(ILineDataSet set, LineDataProvider provider) {
        return lineChart.getAxisLeft().getAxisMinimum();
    }


    /**
     * Shows the no-finger dialog at most once at a time. Both its close and retry buttons call
     * resetDetection to rebuild the camera.
     */
    public final synchronized void showNoFingerDialog() {
        if (guideLayer != null && guideLayer.isShow()) {
            return;
        }

        guideLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_guide_hr)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000_hr))
                .onClickToDismiss(R.id.ivCancel, (layer, view) -> {
                    onCancelClick(layer, view);
                })
                .bindData(layer -> {
                    TextView retryText = layer.getView(R.id.tvStartDetect);
                    TextView contentText = layer.getView(R.id.tvContent);
                    TextView titleText = layer.getView(R.id.tvTitle);
                    titleText.setText(R.string.no_finger_hr);
                    contentText.setText(R.string.no_finger_tip_hr);
                    retryText.setText(R.string.retry_hr);
                })
                .onClick(R.id.flStartDetect, (layer, view) -> {
                    onRetryClick(layer, view);
                });

        guideLayer.show();
    }

    private void onCancelClick(AnyLayer layer, View view) {
        resetDetection();
    }

    private void onRetryClick(AnyLayer layer, View view) {
        resetDetection();
        layer.dismiss();
    }

    /**
     * Releases and drops the current camera at once, then builds a new one 500 ms later on the
     * calling thread's looper, unless the page is finishing by then; until then cameraHelper is
     * null.
     */
    public final void resetDetection() {
        if (cameraHelper != null) {
            cameraHelper.releaseCamera();
            cameraHelper = null;
        }
        new Handler().postDelayed(() -> {
            if (ActivityUtils.isActivityAlive(this)) {
                this.initCameraHelper();
            }
        }, 500);
    }

    /**
     * Shows the hand-placement guide, which reuses the guide layout with a hand image that slides
     * repeatedly from a 500-pixel offset back into place. Its start button rebuilds the camera
     * through resetDetection, while its close button finishes the page.
     */
    public final synchronized void showHandGuide() {
        if (handLayer != null && handLayer.isShow()) {
            return;
        }

        handLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_guide_hr)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000_hr))
                .bindData(layer -> {
                    ImageView handImage = layer.getView(R.id.ivHand);

                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(handImage, "translationX", 500f, 0);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(handImage, "translationY", 500f, 0);

                    animatorX.setRepeatCount(ObjectAnimator.INFINITE);
                    animatorY.setRepeatCount(ObjectAnimator.INFINITE);

                    animatorX.setRepeatMode(ObjectAnimator.REVERSE);
                    animatorY.setRepeatMode(ObjectAnimator.REVERSE);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animatorX, animatorY);
                    animatorSet.setDuration(1000);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.start();
                })
                .onClickToDismiss(R.id.ivCancel, (layer, view) -> {
                    onFinishClick(layer, view);
                })
                .onClick(R.id.flStartDetect, (layer, view) -> {
                    onStartClick(layer, view);
                });

        handLayer.show();
    }

    private void onFinishClick(AnyLayer layer, View view) {
        this.finish();
    }

    private void onStartClick(AnyLayer layer, View view) {
        resetDetection();
        layer.dismiss();
    }
}
