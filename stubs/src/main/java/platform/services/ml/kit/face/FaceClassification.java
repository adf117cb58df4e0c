// Stand-in for the HMS ML face classification: takes the seven probabilities the face module gives
// (nothing reads them, so none is kept).
package platform.services.ml.kit.face;

public class FaceClassification {
    public FaceClassification(float a, float b, float c, float d, float e, float f, float g) {
    }
}
