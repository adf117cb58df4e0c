/*
 * Concrete module with a fixed version, created lazily through a holder class; every availability
 * check it makes passes VERSION as the module version.
 */
package app.module.lifecycle;

public class DynamicModule extends AbstractModule {

    public static final class DynamicModuleHolder {
        public static final DynamicModule INSTANCE = new DynamicModule();
    }

    public static DynamicModule getInstance() {
        return DynamicModuleHolder.INSTANCE;
    }

    public static final int VERSION = 40002300;

    public DynamicModule() {
        super();
    }

    @Override
    public int getModuleVersion() {
        return VERSION;
    }
}
