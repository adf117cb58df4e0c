// Stand-in implementation of the cm framework's app module (see AppModule).
package cm.common.module.app;

import android.app.Application;

public class AppModuleImpl implements AppModule {
    private Application application;

    @Override
    public void attach(Application application) {
        this.application = application;
    }

    @Override
    public Application getApplication() {
        return application;
    }
}
