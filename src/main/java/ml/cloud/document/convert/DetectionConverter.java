/*
 * Turns the cloud model's coordinate lists and words into Android Point, Rect and Label objects,
 * multiplying each coordinate by a scale factor. Given the factor that scaleBitmap divided by,
 * this maps points back to the original frame.
 */
package ml.cloud.document.convert;

import android.graphics.Point;
import android.graphics.Rect;

import ml.cloud.api.Coordinate;
import ml.cloud.document.model.Word;
import vision.detect.model.Label;

import java.util.ArrayList;
import java.util.List;

public class DetectionConverter {

    public DetectionConverter() {
    }

    /**
     * Keeps point order and truncates toward zero, while toRect rounds: x = 3 with factor 1.5
     * gives 4 here but 5 in toRect. A null or empty list yields an empty list.
     */
    public static List<Point> toPoints(List<Coordinate> coordinates, float scaleFactor) {
        List<Point> points = new ArrayList<>();
        if (coordinates != null && !coordinates.isEmpty()) {
            for (int i = 0; i < coordinates.size(); i++) {
                Coordinate coordinate = coordinates.get(i);
                points.add(new Point((int) (coordinate.getX() * scaleFactor), (int) (coordinate.getY() * scaleFactor)));
            }

            return points;
        } else {
            return points;
        }
    }

    /**
     * Computes the bounding box of all points before scaling. Points (10,20), (50,5) and (30,40)
     * with factor 2 give Rect(20, 10, 100, 80). A null or empty list gives null.
     */
    public static Rect toRect(List<Coordinate> coordinates, float scaleFactor) {
        if (coordinates != null && coordinates.size() > 0) {
            int x1 = Integer.MAX_VALUE;
            int y1 = Integer.MAX_VALUE;
            int x2 = Integer.MIN_VALUE;
            int y2 = Integer.MIN_VALUE;
            for(int i = 0; i < coordinates.size(); ++i) {
                Coordinate coordinate = coordinates.get(i);
                x1 = Math.min(coordinate.getX(), x1);
                y1 = Math.min(coordinate.getY(), y1);
                x2 = Math.max(coordinate.getX(), x2);
                y2 = Math.max(coordinate.getY(), y2);
            }
            return new Rect(Math.round((float)x1 * scaleFactor), Math.round((float)y1 * scaleFactor), Math.round((float)x2 * scaleFactor), Math.round((float)y2 * scaleFactor));
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null word or for null or empty text.
     */
    public static Label toLabel(Word word) {
        if (word != null && word.getText() != null && !word.getText().isEmpty()) {
            return new Label(word.getText());
        } else {
            return null;
        }
    }
}
