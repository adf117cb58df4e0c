// Stand-in for the ML kit core's float point (HMS MLPosition): x and y.
package vision.camera;

public class FloatPoint {
    private final float x;
    private final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
