/*
 * Checks the security end screen. After about two seconds on screen it opens the result page and
 * finishes; a pause holds that back; the back button ends it without the result page. open starts
 * the screen from a plain host activity, so the intent carries what start() put into it.
 */
package com.alvaza.cmanimlib.main.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvaza.cmanimlib.R;
import com.alvaza.cmanimlib.main.result.CompletePageActivityOld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecurityEndActivityTest {

    private ActivityController<SecurityEndActivity> open(String from) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityEndActivity.start(host, from);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SecurityEndActivity.class, started).create().start().resume();
    }

    @Test
    public void opensTheResultPageAfterTwoSecondsEvenAcrossAPause() {
        ActivityController<SecurityEndActivity> controller = open("clean");
        SecurityEndActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The screen is paused after one second on screen.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Three more seconds while paused start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.resume();
        // 2100 ms after resuming is past two seconds, whether the count restarted on resume or
        // went on from the first 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompletePageActivityOld.class.getName(), result.getComponent().getClassName());
        // The result page gets type 9 and the from value that was given to start().
        assertEquals(9, result.getIntExtra("type", 0));
        assertEquals("clean", result.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesWithoutTheResultPage() {
        SecurityEndActivity activity = open("boost").get();
        activity.findViewById(R.id.image_back).performClick();
        assertTrue(activity.isFinishing());
        // Three seconds after the back tap, still no result page has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
