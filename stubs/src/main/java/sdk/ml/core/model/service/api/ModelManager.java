// Stand-in for the HMS ML usage reporting: engines register while they live, and each analysed
// frame's task is reported. Nothing is sent or kept here. Reporting is off when the app's
// statistics flag (StatisticsPreferences) is off.
package sdk.ml.core.model.service.api;

import android.content.Context;
import android.os.Bundle;

import app.vision.StatisticsPreferences;
import vision.camera.AppContext;

public final class ModelManager {
    private static final ModelManager INSTANCE = new ModelManager();

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public void register(String name) {
    }

    public void unregister(String name) {
    }

    public boolean isDisabled(Context context) {
        return !StatisticsPreferences.getInstance(AppContext.getInstance(context)).isStatisticsAllowed();
    }

    public ModelTask.Builder newTask(Context context, Bundle extras) {
        return new ModelTask.Builder();
    }

    public void report(ModelTask task) {
    }
}
