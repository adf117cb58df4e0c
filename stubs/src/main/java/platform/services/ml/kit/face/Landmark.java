// Stand-in for the HMS ML face landmark: takes its point and type (nothing reads them, so neither
// is kept).
package platform.services.ml.kit.face;

import vision.camera.FloatPoint;

public class Landmark {
    public Landmark(FloatPoint position, int type) {
    }
}
