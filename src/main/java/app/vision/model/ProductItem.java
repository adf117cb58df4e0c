/*
 * Holds one scored product candidate: a name, a category and a float score, exposed through public
 * fields, getters, setters and two constructors. The search client fills the name from the
 * recognised line text, the category from a symbol's text and the score from that symbol's
 * confidence.
 */
package app.vision.model;

import sdk.common.annotation.ServiceMethod;

/**
 * This class maintains the details of a product.
 */
public class ProductItem {

    public String category;

    public float score;

    public String name;

    @ServiceMethod
    public String getCategory() {
        return category;
    }

    @ServiceMethod
    public float getScore() {
        return score;
    }

    @ServiceMethod
    public String getName() {
        return name;
    }

    @ServiceMethod
    public void setCategory(String category) {
        this.category = category;
    }

    @ServiceMethod
    public void setScore(float score) {
        this.score = score;
    }

    @ServiceMethod
    public void setName(String name) {
        this.name = name;
    }

    @ServiceMethod
    public ProductItem() {
    }

    @ServiceMethod
    public ProductItem(String name, String category, float score) {
        this.name = name;
        this.category = category;
        this.score = score;
    }

}
