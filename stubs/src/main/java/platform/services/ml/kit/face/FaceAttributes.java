// Stand-in for the HMS ML face attributes: takes the seven probabilities the face module gives
// (nothing reads them, so none is kept).
package platform.services.ml.kit.face;

public class FaceAttributes {
    public FaceAttributes(float a, float b, float c, float d, float e, float f, float g) {
    }
}
