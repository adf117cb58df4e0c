// Stand-in for the HMS ML face detector options: landmark, contour, detection and classification
// modes, precision and speed, tracking, largest face only, and the minimum face size (share of the
// frame).
package platform.services.ml.kit.face;

public class FaceDetectorOptions {
    private final int landmarkMode;
    private final int contourMode;
    private final int mode;
    private final int classificationMode;
    private final int precisionMode;
    private final int speedMode;
    private final boolean trackingEnabled;
    private final boolean largestFaceOnly;
    private final float minFaceSize;

    public FaceDetectorOptions(int landmarkMode, int contourMode, int mode, int classificationMode, int precisionMode,
                               int speedMode, boolean trackingEnabled, boolean largestFaceOnly, float minFaceSize) {
        this.landmarkMode = landmarkMode;
        this.contourMode = contourMode;
        this.mode = mode;
        this.classificationMode = classificationMode;
        this.precisionMode = precisionMode;
        this.speedMode = speedMode;
        this.trackingEnabled = trackingEnabled;
        this.largestFaceOnly = largestFaceOnly;
        this.minFaceSize = minFaceSize;
    }

    public int getLandmarkMode() {
        return landmarkMode;
    }

    public int getContourMode() {
        return contourMode;
    }

    public int getMode() {
        return mode;
    }

    public int getClassificationMode() {
        return classificationMode;
    }

    public int getPrecisionMode() {
        return precisionMode;
    }

    public int getSpeedMode() {
        return speedMode;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public boolean isLargestFaceOnly() {
        return largestFaceOnly;
    }

    public float getMinFaceSize() {
        return minFaceSize;
    }

    /** Defaults: landmarks and contours off, classification off, every face, minimum size 0.1. */
    public static class Builder {
        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(0, 3, 1, 0, 1, 1, false, false, 0.1f);
        }
    }
}
