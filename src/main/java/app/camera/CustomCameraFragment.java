package app.camera;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

/**
 * The camera screen with the app's own layout (fragment_custom_camera, set by CameraLauncher).
 */
public class CustomCameraFragment extends TuCameraFragment {
}
