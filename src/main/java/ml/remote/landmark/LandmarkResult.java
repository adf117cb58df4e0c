package ml.remote.landmark;

import android.graphics.Rect;

import vision.camera.LocationPoint;

import java.util.List;

/**
 * One recognized landmark. Only the five-argument constructor clamps confidence; the no-argument
 * constructor and the setters store values as given.
 */
public class LandmarkResult {
    /**
     * Rectangle area of the landmark in the image.
     */
    public Rect boundingBox;

    /**
     * Landmark name.
     */
    public String landmarkName;

    /**
     * Landmark Id.
     */
    public String landmarkId = "";

    /**
     * Landmark positioning point.
     */
    public List<LocationPoint> locations;

    /**
     * Degree of confidence.
     */
    public float confidence;

    /**
     * Constructor
     *
     * @param landmarkName String
     * @param confidence   float
     * @param rect         Rect
     * @param id           String
     * @param locations    List<LocationPoint>
     */
    public LandmarkResult(String landmarkName, float confidence,
                          Rect rect, String id,
                          List<LocationPoint> locations) {
        // Confidence ends up within [0, 1]. Float.compare ranks -0.0f below 0.0f and NaN above
        // 1.0f, so -0.0f becomes 0.0f, NaN becomes 1.0f, and 1.3f becomes 1.0f.
        this.boundingBox = rect;
        this.landmarkName = landmarkName;
        this.landmarkId = id;
        this.locations = locations;
        // Confidence check.
        if (Float.compare(confidence, 0.0f) < 0) {
            confidence = 0.0f;
        } else if (Float.compare(confidence, 1.0f) > 0) {
            confidence = 1.0f;
        }
        this.confidence = confidence;
    }

    /**
     * Constructor
     */
    public LandmarkResult() {
    }

    /**
     * getter
     */
    public Rect getBoundingBox() {
        return boundingBox;
    }

    /**
     * getter
     */
    public String getLandmarkName() {
        return landmarkName;
    }

    /**
     * getter
     */
    public String getLandmarkId() {
        return landmarkId;
    }

    /**
     * getter
     */
    public List<LocationPoint> getLocations() {
        return locations;
    }

    /**
     * getter
     */
    public float getConfidence() {
        return confidence;
    }

    /**
     * setter
     */
    public void setBoundingBox(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    /**
     * setter
     */
    public void setLandmarkName(String landmarkName) {
        this.landmarkName = landmarkName;
    }

    /**
     * setter
     */
    public void setLandmarkId(String landmarkId) {
        this.landmarkId = landmarkId;
    }

    /**
     * setter
     */
    public void setLocations(List<LocationPoint> locations) {
        this.locations = locations;
    }

    /**
     * setter
     */
    public void setConfidence(float confidence) {
        // No clamping here. The cloud response parser sets confidence through this setter.
        this.confidence = confidence;
    }
}
