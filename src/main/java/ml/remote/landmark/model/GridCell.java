/*
 * Mutable row and column pair of ints, exposed as public fields and through getters and setters.
 */
package ml.remote.landmark.model;

public class GridCell {

    public int row;

    public int column;

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
