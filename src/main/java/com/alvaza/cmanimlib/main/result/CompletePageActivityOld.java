package com.alvaza.cmanimlib.main.result;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Result page shown after a finished task; the type and source travel as extras.
 */
public class CompletePageActivityOld extends AppCompatActivity {

    public static void start(Activity activity, int type, String from) {
        Intent intent = new Intent(activity, CompletePageActivityOld.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }
}
