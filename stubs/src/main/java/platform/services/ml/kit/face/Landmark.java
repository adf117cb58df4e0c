// Stand-in for the HMS ML face landmark: its point and type.
package platform.services.ml.kit.face;

import vision.camera.FloatPoint;

public class Landmark {
    private final FloatPoint position;
    private final int type;

    public Landmark(FloatPoint position, int type) {
        this.position = position;
        this.type = type;
    }
}
