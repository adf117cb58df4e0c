package cm.lib.alive;

import app.base.AutoFinishActivity;

/**
 * Keep-alive helper screen: shows nothing and closes itself through AutoFinishActivity.
 * AliveTrackerImpl leaves it out of the live activities.
 */
public class AlivePixelActivity extends AutoFinishActivity {
}
