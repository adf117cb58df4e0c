/*
 * Drives LensEngine against Robolectric's shadow camera. cameras() registers a front and a back
 * camera and writes the back camera's zoom parameters. preview() pushes a synthetic NV21 frame
 * through the preview callback and polls for the analyzer's result. The tests then check frame
 * delivery, zoom stepping and clamping, taking a picture, stopping and releasing.
 */
package vision.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.vision.VisionFactory;
import app.vision.VisionFactoryTest;
import camera.lens.ZoomAnalyzer;
import camera.zoom.CameraResult;
import camera.zoom.ZoomRequest;
import sdk.kit.ml.vision.objects.DetectedObject;
import sdk.kit.ml.vision.objects.DetectorOptions;
import sdk.kit.ml.vision.objects.ObjectAnalyzer;
import stubs.ml.FrameImage;

@RunWith(RobolectricTestRunner.class)
public class LensEngineTest {
    private Application app;
    /**
     * Each entry holds one frame's detections, in arrival order. The listener writes them while
     * the test thread polls them, hence the thread-safe list and the volatile destroyed flag.
     */
    private final List<SparseArray<DetectedObject>> results = new CopyOnWriteArrayList<>();
    private volatile boolean destroyed;

    /** Sets up a back camera (and a front one), with zoom up to 30 when zoomable. */
    public static void cameras(boolean zoomable) {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            // The back camera gets id 1 and the front camera id 0. The first test later expects
            // LENS_TYPE_BACK to open id 1.
            ShadowCamera.addCameraInfo(facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 1 : 0, info);
        }
        // Only camera 1 is given zoom values: support as passed in, a maximum of 30 and a current
        // level of 0.
        Camera camera = Camera.open(1);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", String.valueOf(zoomable));
        parameters.set("max-zoom", "30");
        parameters.set("zoom", "0");
        camera.setParameters(parameters);
        camera.release();
    }

    /** Feeds one preview frame, a 640x480 picture with two grey boxes, through the camera's buffer. */
    private void preview(Camera camera, int[]... boxes) throws InterruptedException {
        // Reuses the first buffer the engine added with addCallbackBuffer, so this only works
        // after start().
        byte[] buffer = shadowOf(camera).getAddedCallbackBuffers().get(0);
        // A 640x480 dark-grey picture with the given boxes drawn on it, converted to NV21, the
        // layout the preview buffer holds.
        byte[] nv21 = FrameImage.argbToNv21(VisionFactoryTest.pixels(640, 480, Color.DKGRAY, boxes), 640, 480);
        System.arraycopy(nv21, 0, buffer, 0, nv21.length);
        int before = results.size();
        shadowOf(camera).invokePreviewCallback(buffer);
        // Waits up to 200 × 20 ms = 4 s for one more result. On timeout it returns without failing
        // and leaves the size assertions to catch it.
        for (int i = 0; i < 200 && results.size() == before; i++) {
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.initialize(app);
    }

    @Test
    public void engineFeedsEachPreviewFrameToTheAnalyzerUntilReleased() throws Exception {
        cameras(true);
        ObjectAnalyzer analyzer = VisionFactory.create(AppContext.getInstance())
                .createObjectDetector(new DetectorOptions.Builder().enableMultipleObjects().build());
        analyzer.setResultListener(new FrameAnalyzer.ResultListener<DetectedObject>() {
            @Override
            public void onResult(FrameAnalyzer.AnalysisResult<DetectedObject> result) {
                results.add(result.getValues());
            }

            @Override
            public void destroy() {
                destroyed = true;
            }
        });
        LensEngine engine = new LensEngine.Builder(app, analyzer).setDisplaySize(640, 480).setFps(15)
                .setLensType(LensEngine.LENS_TYPE_BACK).build();
        // Before start() there is no opened camera, and setZoom is expected to report level 0.
        assertEquals(0, engine.setZoom(2f));
        engine.start();
        Camera camera = engine.getCamera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The frames hold one box and then two boxes. With multiple objects enabled, the detector
        // is expected to report 1 and then 2 objects.
        preview(camera, new int[]{10, 10, 100, 100});
        preview(camera, new int[]{10, 10, 100, 100}, new int[]{300, 200, 500, 400});
        assertEquals(2, results.size());
        assertEquals(1, results.get(0).size());
        assertEquals(2, results.get(1).size());

        // Zoom: from level 0, scale 2 adds a fifth of the maximum 30; a request is clamped to it.
        assertEquals(6, engine.setZoom(2f));
        analyzer.notifyResult(new ZoomRequest(50));
        assertEquals(30, camera.getParameters().getZoom());

        // One-element arrays let the lambdas record what the shutter and picture callbacks
        // received.
        byte[][] picture = new byte[1][];
        boolean[] shutter = new boolean[1];
        engine.takePicture(() -> shutter[0] = true, data -> picture[0] = data);
        assertTrue(shutter[0]);
        // The shadow camera delivers an empty array as the picture, and the preview is expected to
        // be running again afterwards.
        assertArrayEquals(new byte[0], picture[0]);
        assertTrue(shadowOf(camera).isPreviewing());

        // stop() is expected to release the camera itself, while release() is what reaches the
        // listener's destroy().
        engine.stop();
        assertTrue(shadowOf(camera).isReleased());
        engine.release();
        assertTrue(destroyed);
    }

    @Test
    public void zoomRequestOnACameraWithoutZoomIsRefused() throws Exception {
        // With zoom unsupported, ZoomAnalyzer answers a request with STATUS_ZOOM_NOT_SUPPORT and
        // setZoom leaves the level at 0.
        cameras(false);
        LensEngine engine = new LensEngine.Builder(app, VisionFactory.create(AppContext.getInstance())
                .createObjectDetector()).build().start();
        assertEquals(CameraResult.STATUS_ZOOM_NOT_SUPPORT, new ZoomAnalyzer(engine).analyze(new ZoomRequest(3)).status);
        assertEquals(0, engine.setZoom(3f));
        engine.release();
    }
}
