// Stand-in implementation of the cm logic's device-state module (see DeviceStateTracker).
package app.logic.component.device;

public class DeviceStateTrackerImpl implements DeviceStateTracker {
    public boolean phoneStateGranted;
    public int refreshCount;

    @Override
    public void onPhoneStateGranted() {
        phoneStateGranted = true;
    }

    @Override
    public void onPhoneStateDenied() {
        phoneStateGranted = false;
    }

    @Override
    public void refreshState() {
        refreshCount++;
    }
}
