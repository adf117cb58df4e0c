// Stand-in for TuSDK's camera settings (TuSDK is not served): which lens faces the user.
package org.lasque.tusdk.core.utils.hardware;

public final class CameraConfigs {
    private CameraConfigs() {
    }

    public enum CameraFacing {
        Front, Back
    }
}
