package h.n.a.o.g.c;

import android.Manifest;

import app.lib.utils.PermissionHelper;
import app.registry.ServiceRegistry;
import cm.lib.utils.PrefsStore;

public class PermissionManagerImpl implements PermissionManager {

    public static final String CLEAN_KEY = "clean_enabled";
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public boolean hasPermission() {
        return PermissionHelper.getDeniedPermissions(ServiceRegistry.getAppContext(), PERMISSIONS).isEmpty();
    }

    @Override
    public boolean isCleanEnabled() {
        return PrefsStore.getBoolean(CLEAN_KEY, false);
    }

}
