/*
 * Mutable pair of double coordinates x and y, readable and writable directly or through accessors.
 */
package ml.remote.landmark.model;

public class CornerPoint {

    public double x;

    public double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
