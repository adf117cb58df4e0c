package h.n.a.o.g.c;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.registry.ServiceRegistry;
import cm.lib.utils.PrefsStore;

public class PermissionManagerImpl implements PermissionManager {

    public static final String CLEAN_KEY = "clean_enabled";
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public boolean hasPermission() {
        Context context = ServiceRegistry.getAppContext();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCleanEnabled() {
        return PrefsStore.getBoolean(CLEAN_KEY, false);
    }

}
