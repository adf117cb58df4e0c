// Stand-in implementation of the cm framework's app module (see AppModule): nothing reads
// the attached Application, so attach does nothing.
package cm.common.module.app;

import android.app.Application;

public class AppModuleImpl implements AppModule {
    @Override
    public void attach(Application application) {
    }
}
