package vision.text.result;

import sdk.common.annotation.ServiceMethod;

/** The box of one product in the visual-search reply. */
@ServiceMethod
public class TextModel {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
