// Stand-in for the HMS ML face result (MLFace, renamed here platform.services.ml.kit.face): one
// face. It takes the id, top-left corner, size, head angles, landmarks, contours, attributes,
// classification and euler points, and keeps the corner and size, the parts anything reads.
package platform.services.ml.kit.face;

import android.graphics.PointF;

import java.util.List;

import vision.camera.FloatPoint;

public class Face {
    private final PointF position;
    private final float width;
    private final float height;

    public Face(int id, PointF position, float width, float height, float angleX, float angleY, float angleZ,
                List<Landmark> landmarks, List<FaceContour> contours, FaceAttributes attributes,
                FaceClassification classification, List<FloatPoint> eulerPoints) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
