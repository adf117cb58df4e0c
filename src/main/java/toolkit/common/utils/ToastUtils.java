/*
 * Shows message as a short toast on the registry's application context, so callers need no
 * activity of their own.
 */
package toolkit.common.utils;

import android.widget.Toast;

import app.registry.ServiceRegistry;

/**
 * Short toasts on the application context.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String message) {
        Toast.makeText(ServiceRegistry.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
