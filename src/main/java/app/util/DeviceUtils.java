package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Device readings for the cooling feature.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 0 (cool) to 3 (hot), from the battery temperature of the last battery broadcast; 0 when
     * there is none.
     */
    public static int getCoolingLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int tenths = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        if (tenths >= 450) {
            return 3;
        }
        if (tenths >= 400) {
            return 2;
        }
        return tenths >= 350 ? 1 : 0;
    }
}
