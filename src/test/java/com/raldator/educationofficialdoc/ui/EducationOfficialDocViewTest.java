/*
 * Checks EducationOfficialDocView under Robolectric. Before each test a host activity shows the
 * view and calls init. The tests then read the bound rows, the adapter count, the backing list,
 * and each tab's label, text colour and circle marker. The main looper must be idled after init
 * and after each tab click; otherwise the RecyclerView has not laid out its rows and
 * findViewHolderForAdapterPosition has nothing to return.
 */
package com.raldator.educationofficialdoc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldator.educationofficialdoc.R;
import com.raldator.heartrate.ui.DetectResultHeartRateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EducationOfficialDocViewTest {
    private EducationOfficialDocView view;

    /**
     * A host activity shows the view and calls init, as a host app does; any of the library's
     * activities serves as that host.
     */
    @Before
    public void hostShowsTheView() {
        DetectResultHeartRateActivity host = Robolectric.setupActivity(DetectResultHeartRateActivity.class);
        view = new EducationOfficialDocView(host, null);
        host.setContentView(view);
        view.init(host, "com.example.host");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownQuote(int position) {
        // Only laid-out rows have a view holder, so this suits positions that are on screen, such
        // as 0.
        return ((TextView) view.rv_edu_official_doc.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private void assertSelected(TextView tab, View circle, String label, boolean selected) {
        // A selected tab's label gets a third line, so 诚\n信 becomes 诚\n信\n一.
        assertEquals(selected ? label + "\n一" : label, tab.getText().toString());
        // Both colours are 313B4A: fully opaque when selected, and alpha 0xB3 (179 of 255) when
        // not.
        assertEquals(selected ? 0xFF313B4A : 0xB3313B4A, tab.getCurrentTextColor());
        assertEquals(selected ? View.VISIBLE : View.INVISIBLE, circle.getVisibility());
    }

    @Test
    public void initShowsTheFirstTabAndTheNotice() {
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvSecurity).getVisibility());
        assertEquals("伟大人格的素质，重要的是一个诚字。——鲁迅", shownQuote(0));
        assertEquals(20, view.educationOfficialDocAdapter.getItemCount());
        assertEquals("免责水印", view.educationOfficialDocList.get(19));
        assertSelected(view.tv_cx, view.iv_circle_cx, "诚\n信", true);
        assertSelected(view.tv_dd, view.iv_circle_dd, "道\n德", false);
    }

    @Test
    public void tappingATabSwitchesTheListAndTheStyling() {
        int[] tabs = {R.id.cl_dd, R.id.cl_ds, R.id.cl_sj};
        String[] firstQuotes = {"最有道德的人，是那些有道德却不须由外表表现出来而仍感满足的人。——柏拉图",
                "书籍是朋友，虽然没有热情，但是非常忠实。——雨果", "三更灯火五更鸡，正是男儿读书时，黑发不知勤学早，白发方悔读书迟。——颜真卿"};
        // The sizes count the trailing 免责水印 entry, so that entry sits at size minus one; the time
        // tab holds one quote more than the others.
        int[] sizes = {20, 20, 21};
        TextView[] labels = {view.tv_dd, view.tv_ds, view.tv_sj};
        View[] circles = {view.iv_circle_dd, view.iv_circle_ds, view.iv_circle_sj};
        String[] texts = {"道\n德", "读\n书", "时\n间"};
        for (int i = 0; i < tabs.length; i++) {
            view.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(firstQuotes[i], shownQuote(0));
            assertEquals(sizes[i], view.educationOfficialDocAdapter.getItemCount());
            assertEquals("免责水印", view.educationOfficialDocList.get(sizes[i] - 1));
            assertSelected(labels[i], circles[i], texts[i], true);
            // Moving to another tab switches the first tab's selected styling off again.
            assertSelected(view.tv_cx, view.iv_circle_cx, "诚\n信", false);
        }
    }
}
