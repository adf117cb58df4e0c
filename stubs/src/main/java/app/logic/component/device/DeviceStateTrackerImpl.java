// Stand-in implementation of the cm logic's device-state module (see DeviceStateTracker):
// the device-state reporting is not rebuilt, so the calls do nothing.
package app.logic.component.device;

public class DeviceStateTrackerImpl implements DeviceStateTracker {
    @Override
    public void onPhoneStateGranted() {
    }

    @Override
    public void onPhoneStateDenied() {
    }

    @Override
    public void refreshState() {
    }
}
