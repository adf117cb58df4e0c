// Stand-in for the cm logic's device-state module: it keeps whether the phone-state permission was
// granted and, on refresh, the device id that permission would allow reading.
package app.logic.component.device;

import app.scheduler.api.BaseModule;

public interface DeviceStateTracker extends BaseModule {
    void onPhoneStateGranted();

    void onPhoneStateDenied();

    void refreshState();
}
