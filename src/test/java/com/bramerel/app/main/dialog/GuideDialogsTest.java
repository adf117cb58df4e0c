/*
 * Robolectric tests for two dialogs: the select guide that the album screen shows when launched in
 * cut mode, and the consent dialog with its agreement and privacy links. The first test starts a
 * plain host activity, takes the intent it started and builds the album screen from it, then
 * drains the main looper so a dialog posted during setup is shown before it is read. The second
 * builds the consent dialog directly, then clicks its link spans and buttons and checks the
 * started intents, the event log and the listener calls.
 */
package com.bramerel.app.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.app.R;
import com.bramerel.app.main.album.AlbumActivity;
import com.bramerel.app.main.album.AlbumFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.common.ShowMode;
import app.config.AppConstants;
import app.lib.utils.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogsTest {

    @Test
    public void theCutoutAlbumShowsTheSelectGuideWithItsPhrasesMarked() {
        Application app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlbumActivity.Companion.launchWithOptions(host, ShowMode.CUT, true, true);
        // The album screen is built from the exact intent the launch helper started, so the mode
        // and the two flags reach it as extras, as in a real launch.
        Robolectric.buildActivity(AlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Idling the main looper runs work posted during setup; only after that is the guide
        // expected to be the latest dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof SelectGuideDialog);
        Spanned text = (Spanned) ((TextView) guide.findViewById(R.id.tv_guide_text_1)).getText();
        List<String> marked = new ArrayList<>();
        // Collects the text under every colour span, so the check holds whatever order the spans
        // are in, provided each phrase is covered by one span exactly.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            marked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        assertTrue(marked.contains(app.getString(R.string.select_guide_text_1_change)));
        assertTrue(marked.contains(app.getString(R.string.select_guide_text_1_take)));
        // Tapping the acknowledge button is expected to dismiss the guide.
        guide.findViewById(R.id.tv_know).performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void consentLinksOpenThePagesAndAgreeReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        AlbumFixture.setUp(app);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog is built directly around the host instead of being opened by a screen, and
        // the listener is set before show so the agree tap can reach it.
        TipPermissionActivity tip = new TipPermissionActivity(host);
        List<String> heard = new ArrayList<>();
        tip.setListener(new TipPermissionActivity.PolicyListener() {
            public void onAgree() { heard.add("agree"); }
            public void onDisagree() { heard.add("disagree"); }
        });
        tip.show();
        assertEquals(app.getString(R.string.tip_title, app.getString(R.string.app_name)), tip.tvTitle.getText().toString());

        Spanned links = (Spanned) tip.tvService.getText();
        ClickableSpan[] spans = links.getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // Both spans are clicked before any started intent is read, and the two intents go into a
        // set, so the check does not depend on which span opens which page.
        spans[0].onClick(tip.tvService);
        spans[1].onClick(tip.tvService);
        java.util.Set<String> opened = new java.util.HashSet<>();
        opened.add(shadowOf(app).getNextStartedActivity().getDataString());
        opened.add(shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(java.util.Set.of(AppConstants.USER_AGREEMENT_URL_PHOTO, AppConstants.PRIVACY_URL_PHOTO), opened);

        // The check row starts ticked: one tap turns the agreement off and logs the close event,
        // yet the agree tap still reports agree to the listener exactly once and dismisses the
        // dialog.
        tip.rlCheck.performClick();
        assertFalse(tip.agreeChecked);
        assertTrue(EventTracker.events().contains("policy_switch/close"));
        tip.tvAgree.performClick();
        assertEquals(List.of("agree"), heard);
        assertFalse(tip.isShowing());
    }
}
