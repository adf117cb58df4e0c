// Stand-in for the HMS ML face result (MLFace, renamed here platform.services.ml.kit.face): one
// face with its id, top-left corner, size, head angles, landmarks, contours, attributes,
// classification and euler points.
package platform.services.ml.kit.face;

import android.graphics.PointF;

import java.util.List;

import vision.camera.FloatPoint;

public class Face {
    private final int id;
    private final PointF position;
    private final float width;
    private final float height;
    private final float angleX;
    private final float angleY;
    private final float angleZ;
    private final List<Landmark> landmarks;
    private final List<FaceContour> contours;
    private final FaceAttributes attributes;
    private final FaceClassification classification;
    private final List<FloatPoint> eulerPoints;

    public Face(int id, PointF position, float width, float height, float angleX, float angleY, float angleZ,
                List<Landmark> landmarks, List<FaceContour> contours, FaceAttributes attributes,
                FaceClassification classification, List<FloatPoint> eulerPoints) {
        this.id = id;
        this.position = position;
        this.width = width;
        this.height = height;
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
        this.landmarks = landmarks;
        this.contours = contours;
        this.attributes = attributes;
        this.classification = classification;
        this.eulerPoints = eulerPoints;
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
