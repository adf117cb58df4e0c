package app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.lib.utils.EventJson;
import app.lib.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FragmentTimeTracker extends FragmentManager.FragmentLifecycleCallbacks implements FragmentLifecycleListener {

    /**
     * Keyed by fragment class, so two live instances of the same class share one start time.
     */
    public Map<Class,Long> resumeTimes = new HashMap<>();

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
    }


    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);
        // Overwrites any earlier start for this class. onFragmentPaused later turns it into a duration.
        resumeTimes.put(f.getClass(),System.currentTimeMillis());
    }

    // Reports how long the fragment was shown since its recorded start time
    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentPaused(fm, f);
        Log.d(FragmentTimeTracker.class.getSimpleName(), "onFragmentPaused: ");
        Long startTime = resumeTimes.get(f.getClass());
        // A missing or zero start means nothing is pending. Zero is written after each report, so
        // a second pause without a resume logs nothing.
        if(startTime==null||startTime==0) return;
        long duration = System.currentTimeMillis() - startTime;
        // A non-positive duration is dropped without clearing the stored start time.
        if(duration <=0) return;
        resumeTimes.put(f.getClass(),0L);
        JSONObject ext = new JSONObject();
        EventJson.put(ext,"name",f.getClass().getName());
        EventJson.put(ext,"time",duration);
        EventTracker.log("session",ext);
        EventTracker.flush();

    }

    @Override
    public void registerCallbacks(Fragment fragment, FragmentManager fragmentManager) {
        if(fragment==null||fragmentManager==null) return;
        // Passing true also delivers callbacks for fragments nested under this manager's
        // fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(this,true);
    }
}
