// Stand-in for the cm framework's app module, which the Application attaches itself to.
package cm.common.module.app;

import android.app.Application;

import app.scheduler.api.BaseModule;

public interface AppModule extends BaseModule {
    void attach(Application application);
}
