// Stand-in for the HMS ML face attributes: seven probabilities the face module gives.
package platform.services.ml.kit.face;

public class FaceAttributes {
    private final float[] values;

    public FaceAttributes(float a, float b, float c, float d, float e, float f, float g) {
        values = new float[]{a, b, c, d, e, f, g};
    }
}
