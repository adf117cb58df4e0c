/*
 * Checks module availability for AbstractModule. The static helpers report whether a named package
 * is installed with the system flag set. The instance methods build an ErrorResolver for a module
 * version, treat code 0 as available, and show its resolution UI from the Activity that
 * ActivityHolder reports. Two flags link the calls: dialogShown blocks a second dialog until
 * resolutionCallback runs, and checking is set by that callback on result 0 and cleared by reset.
 */
package app.module.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.availability.ErrorResolver;
import app.kit.util.ActivityHolder;
import sdk.ml.kit.shared.core.log.SafeLog;

public class ModuleChecker {

    public static final String TAG = "c";

    public static final String HMS_PACKAGE = "com.huawei.hwid";

    public static final String HSF_PACKAGE = "com.huawei.android.hsf";


    private boolean checking = false;


    private boolean dialogShown = false;

    /**
     * 接收错误解决结果的回调，结果为0时表示可以继续检查。
     */
    public final ErrorResolver.ConnectionListener resolutionCallback
            = new ErrorResolver.ConnectionListener() {
        @Override
        public void onResult(int resultCode) {
            // Clearing this lets resolveError show a dialog again.
            dialogShown = false;
            checking = (resultCode == 0);
        }
    };

    /**
     * 从上下文中逐层取出Activity
     *
     * @param context 这是应用上下文
     * @return 找到的Activity，找不到时返回null
     */
    public static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers recursively: a wrapper around a wrapper around an Activity
        // returns that Activity, while an application context ends at a non-wrapper base and
        // yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 判断hms是不是内部软件包
     *
     * @param context 这是应用上下文
     */
    public static boolean isHmsCoreInstalled(Context context) {
        return isPackageInternal(context, HMS_PACKAGE);
    }

    /**
     * 判断HSF是不是内部软件包
     *
     * @param context 这是应用上下文
     */
    public static boolean isHsfInstalled(Context context) {
        return isPackageInternal(context, HSF_PACKAGE);
    }

    /**
     * 从包管理器中获取包名和属性
     *
     * @param context  这是一个应用上下文
     * @param packName 这是包资源名
     * @return true表示是系统软件包，false表示不是系统软件包或未安装
     */
    public static final boolean isPackageInternal(Context context, String packName) {
        PackageInfo pkgInfo = null;

        // An absent package makes getPackageInfo throw NameNotFoundException, which lands in the
        // catch and yields false, the same answer as an installed non-system package.
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(packName, 0);
            // Only the FLAG_SYSTEM bit of the package's flags is tested.
            return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            SafeLog.warnMessage(TAG, "isPackageInternal Exception e: " + e);
        }

        return false;
    }

    /**
     * 返回可用性检查的结果代码
     *
     * @param context   这是一个应用上下文
     * @param moduleVersion 传给ErrorResolver的模块版本
     * @return 结果代码
     */
    public int getErrorCode(Context context, int moduleVersion) {
        // A new ErrorResolver is built on every call, so nothing is cached and each isAvailable
        // call queries again.
        ErrorResolver validator = new ErrorResolver(moduleVersion);
        return validator.checkAvailability(context);
    }

    /**
     * 用来确定模块是否可用。
     *
     * @param context   这是应用上下文
     * @param moduleVersion 传给ErrorResolver的模块版本
     * @return 可用返回true,不可用返回false
     */
    public boolean isAvailable(Context context, int moduleVersion) {
        return getErrorCode(context, moduleVersion) == 0;
    }

    /**
     * 用来确定模块是否可以继续下面的检查
     *
     * @return true 表示可以继续 false 表示不能继续
     */
    public boolean isChecking() {
        return checking;
    }

    public boolean isUserResolvable(Context context, int moduleVersion) {
        return getErrorCode(context, moduleVersion) == 2;
    }

    /**
     * 检查用户可以解决的可用错误
     *
     * @param context   这是应用上下文
     * @param moduleVersion 传给ErrorResolver的模块版本
     */
    public void resolveError(Context context, int moduleVersion) {
        // Returns while a dialog is still waiting for its callback, so repeated update calls show
        // at most one at a time.
        if (dialogShown)
            return;

        ErrorResolver validator = new ErrorResolver(moduleVersion);
        int code = validator.checkAvailability(context);

        if (code == 0)
            return;

        if (!validator.isUserResolvable(code)) {
            return;
        }
        Activity activity = ActivityHolder.INSTANCE.getActivity();
        // With no live Activity nothing is shown and dialogShown stays false, so a later call can
        // try again.
        if (activity != null && activity.isDestroyed() != true) {
            dialogShown = true;
            validator.resolve(activity, resolutionCallback);
        }

    }

    /**
     * 通过一系列的检查步骤完成或者重置
     */
    public void reset() {
        // Only checking is cleared; dialogShown is left as it is.
        checking = false;
    }

    public void onInit(Context context) {
        ActivityHolder.INSTANCE.watch(context);
    }


}
