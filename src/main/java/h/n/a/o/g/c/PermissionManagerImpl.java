/*
 * Answers the permission manager from two sources: the permission helper's list of denied required
 * permissions, and a stored flag for the clean entry.
 */
package h.n.a.o.g.c;

import app.config.AppConstants;
import app.lib.utils.PermissionHelper;
import app.registry.ServiceRegistry;
import cm.lib.utils.PrefsStore;

public class PermissionManagerImpl implements PermissionManager {

    public static final String CLEAN_KEY = "clean_enabled";

    @Override
    public boolean hasPermission() {
        return PermissionHelper.getDeniedPermissions(ServiceRegistry.getAppContext(), AppConstants.REQUIRED_PERMISSIONS).isEmpty();
    }

    @Override
    public boolean isCleanEnabled() {
        // Reads false until something has stored true under CLEAN_KEY.
        return PrefsStore.getBoolean(CLEAN_KEY, false);
    }

}
