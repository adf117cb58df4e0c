// Stand-in for the HMS ML face contour: takes its type and points (nothing reads them, so neither
// is kept).
package platform.services.ml.kit.face;

import java.util.List;

import vision.camera.FloatPoint;

public class FaceContour {
    public FaceContour(int type, List<FloatPoint> points) {
    }
}
