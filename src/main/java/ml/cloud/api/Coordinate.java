package ml.cloud.api;

/** One corner point of a box in the ML cloud's replies. */
public class Coordinate {
    public int x;
    public int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
