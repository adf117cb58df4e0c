// Stand-in for TuSDK's screen presenter (TuSDK is not served): shows the component over the host
// activity's content instead of in a new activity.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(TuFragment fragment, boolean animated) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "tu_camera").commitAllowingStateLoss();
    }

    public void setAutoDismissWhenCompleted(boolean autoDismiss) {
    }
}
