// Stand-in for the cm framework's module factory, which serves its own modules (the app module and
// the cloud config) to the Application.
package cm.common.module.factory;

import android.app.Application;

import java.util.HashMap;

import app.scheduler.BaseRegistry;
import app.scheduler.api.Tag;
import cm.common.module.app.AppModule;
import cm.common.module.app.AppModuleImpl;
import cm.common.module.config.CloudConfigImpl;
import cm.common.module.config.ICloudConfig;

public class MyFactory extends BaseRegistry {
    public static final MyFactory sInstance = new MyFactory();

    private MyFactory() {
        bindings = new HashMap<>();
        bindings.put(AppModule.class, new Binding(new Class[]{AppModuleImpl.class}, new Tag[1]));
        bindings.put(ICloudConfig.class, new Binding(new Class[]{CloudConfigImpl.class}, new Tag[1]));
    }

    public static MyFactory getInstance() {
        return sInstance;
    }

    public void setApplication(Application application) {
    }
}
