/*
 * Shows the heart-rate score passed in the "score" intent extra, which DetectHeartRateActivity
 * sets to the mean of its recorded rates, and closes when the back button is pressed.
 */
package com.raldator.heartrate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldator.heartrate.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public class DetectResultHeartRateActivity extends BFYBaseActivity {

    
    /**
     * Shown when the intent carries no score; getIntExtra falls back to the same 80.
     */
    public int score = 80;
    public TextView scoreText;
    public TextView backButton;

    @Override
    public void initAnylayerShow() {
        
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_detect_result_heart_rate;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        if (getIntent() != null) {
            score = getIntent().getIntExtra("score", 80);
        }
        scoreText = findViewById(R.id.tv_score);
        backButton = findViewById(R.id.tv_back);
        scoreText.setText(String.valueOf(score));
        backButton.setOnTouchListener(new PressScaleTouchListener());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPrepareCreate() {

    }

}
