/*
 * Checks that the report screen refuses to submit without a reason and then posts one report to
 * the test backend. REPORTS is a static list, cleared first so entries from earlier tests do not
 * change the count. The picture id 1102 and the index of the checked radio button come back as
 * pic_id and report_type in the recorded JSON.
 */
package com.bramerel.app.main.picdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cm.largeboard.WaitUntilKt.waitUntil;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bramerel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PhotoApiBackend;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void reportNeedsAReasonThenReachesTheApi() throws Exception {
        PhotoApiBackend.REPORTS.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(ReportActivity.EXTRA_PIC_ID, 1102L).putExtra(ReportActivity.EXTRA_TYPE, 0);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // With no reason checked, submit only shows a toast and sends nothing.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.report_choose_reason), ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = activity.findViewById(R.id.rg_reason);
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.btn_submit).performClick();
        // Sending is asynchronous; the screen finishes only after the report is recorded, so
        // waiting for that comes before reading REPORTS.
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(1, PhotoApiBackend.REPORTS.size());
        assertEquals(1102, PhotoApiBackend.REPORTS.get(0).getInt("pic_id"));
        assertEquals(1, PhotoApiBackend.REPORTS.get(0).getInt("report_type"));
    }
}
