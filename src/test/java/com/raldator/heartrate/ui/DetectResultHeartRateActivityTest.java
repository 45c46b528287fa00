/*
 * Checks that DetectResultHeartRateActivity shows the int extra "score" as its text, shows 80 when
 * the extra is missing, and finishes when tv_back is tapped.
 */
package com.raldator.heartrate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.raldator.heartrate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetectResultHeartRateActivityTest {
    private static DetectResultHeartRateActivity open(Intent intent) {
        return Robolectric.buildActivity(DetectResultHeartRateActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheScoreOr80AndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectResultHeartRateActivity.class);
        // A copy gets the extra, so intent itself stays without one for the second open.
        DetectResultHeartRateActivity activity = open(new Intent(intent).putExtra("score", 72));
        assertEquals("72", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());

        // With no score extra, the default of 80 is shown.
        activity = open(intent);
        assertEquals("80", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
    }
}
