// Stand-in for the HMS ML face contour: its type and points.
package platform.services.ml.kit.face;

import java.util.List;

import vision.camera.FloatPoint;

public class FaceContour {
    private final int type;
    private final List<FloatPoint> points;

    public FaceContour(int type, List<FloatPoint> points) {
        this.type = type;
        this.points = points;
    }
}
