/*
 * Declares a module that attaches fragment lifecycle callbacks to a FragmentManager.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.scheduler.api.BaseModule;

public interface FragmentLifecycleListener extends BaseModule {
    void registerCallbacks(Fragment fragment,FragmentManager fragmentManager);
}
