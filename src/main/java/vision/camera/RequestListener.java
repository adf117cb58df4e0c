package vision.camera;

import camera.zoom.CameraResult;
import camera.zoom.Request;

/** Answers a request that a FrameAnalyzer hands on to its listeners (a zoom, for one). */
public interface RequestListener {
    CameraResult analyze(Request request);
}
