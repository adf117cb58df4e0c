/*
 * Holds one detected object: a label, a bounding box and the candidate product groups for it, all
 * public and also reachable through getters, setters and two constructors. The search client fills
 * one per result block, with the box scaled back to the size of the frame that was analysed.
 */
package app.vision.model;

import android.graphics.Rect;

import sdk.common.annotation.ServiceMethod;

import java.util.List;

/**
 * This class maintains the details of a detected product.
 */
public class Detection {

    public String label;

    public Rect box;

    public List<ProductGroup> products;

    @ServiceMethod
    public Rect getBox() {
        return box;
    }

    @ServiceMethod
    public List<ProductGroup> getProducts() {
        return products;
    }

    @ServiceMethod
    public String getLabel() {
        return label;
    }

    @ServiceMethod
    public void setBox(Rect box) {
        this.box = box;
    }

    @ServiceMethod
    public void setProducts(List<ProductGroup> products) {
        this.products = products;
    }

    @ServiceMethod
    public void setLabel(String label) {
        this.label = label;
    }

    @ServiceMethod
    public Detection() {
    }

    @ServiceMethod
    public Detection(String label, Rect box, List<ProductGroup> products) {
        this.label = label;
        this.box = box;
        this.products = products;
    }

}
