// Stand-in for the HMS ML policy switch that can block module loading; nothing blocks it here.
package dynamic.module.policy;

public final class ModulePolicy {
    private static final ModulePolicy INSTANCE = new ModulePolicy();

    public static ModulePolicy getInstance() {
        return INSTANCE;
    }

    public boolean isBlocked() {
        return false;
    }
}
