package h.n.a.o.g.c;

import app.scheduler.api.BaseModule;

/**
 * Whether the app holds the runtime permissions the weather part asks for, and whether its
 * phone-clean entry is switched on (off unless the setting turns it on).
 */
public interface PermissionManager extends BaseModule {

    boolean hasPermission();

    boolean isCleanEnabled();
}
