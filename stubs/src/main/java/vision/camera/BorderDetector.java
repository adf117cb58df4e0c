// Stand-in for the ML kit's document border detector, an engine that can't be had here: it finds
// no border, so a document analysis that asks for the border check fails with code 2.
package vision.camera;

public class BorderDetector {
    public String detect() {
        return null;
    }
}
