/*
 * Mutable start and end int pair; setters accept any values, including an end smaller than start.
 */
package ml.remote.landmark.model;

public class Span {

    public int start;

    public int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
