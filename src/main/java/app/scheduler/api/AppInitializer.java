/*
 * Module hook that receives the Application instance through init().
 */
package app.scheduler.api;

import android.app.Application;

public interface AppInitializer extends BaseModule {
    void init(Application app);
}
