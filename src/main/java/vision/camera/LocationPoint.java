package vision.camera;

/** A place on the earth: latitude and longitude. */
public class LocationPoint {
    public final double latitude;
    public final double longitude;

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
