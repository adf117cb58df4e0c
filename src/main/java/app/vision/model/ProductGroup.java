/*
 * Holds a named group of scored product items with an id and a cover URL, and finds the best score
 * among its items. getMaxScore ranks the items through the nested ScoreComparator, which orders
 * them by score alone.
 */
package app.vision.model;

import sdk.common.annotation.ServiceMethod;

import app.module.util.CollectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class maintains the details of a product group.
 */
public class ProductGroup {

    public String name;

    public List<ProductItem> items;

    public String coverUrl;

    public String id;

    @ServiceMethod
    public String getName() {
        return this.name;
    }

    @ServiceMethod
    public List<ProductItem> getItems() {
        return items;
    }

    /**
     * Returns 0 when the item list is empty; otherwise the highest score, e.g. items scored 0.2,
     * 0.9 and 0.5 give 0.9. Float.compare places NaN above every other value, so a NaN score would
     * be returned as the maximum.
     */
    @ServiceMethod
    public float getMaxScore() {
        if (CollectionUtils.isEmpty(items)) {
            return 0f;
        }
        ProductItem item = (ProductItem) Collections.max(items, new ScoreComparator());
        return item.getScore();
    }

    @ServiceMethod
    public String getId() {
        return this.id;
    }

    @ServiceMethod
    public String getCoverUrl() {
        return this.coverUrl;
    }

    @ServiceMethod
    public void setName(String name) {
        this.name = name;
    }

    @ServiceMethod
    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

    @ServiceMethod
    public void setId(String id) {
        this.id = id;
    }

    @ServiceMethod
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @ServiceMethod
    public ProductGroup() {
        // The no-argument and two-argument constructors chain down to the four-argument one,
        // leaving unset fields null.
        this(null, null);
    }

    @ServiceMethod
    public ProductGroup(String name, List<ProductItem> items) {
        this(name, items, null, null);
    }

    @ServiceMethod
    public ProductGroup(String name, List<ProductItem> items, String coverUrl, String id) {
        this.name = name;
        this.items = items;
        this.coverUrl = coverUrl;
        this.id = id;
    }

    public static final class ScoreComparator implements Serializable, Comparator {

        public int compareScores(ProductItem o1, ProductItem o2) {
            return Float.compare(o1.getScore(), o2.getScore());
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Raw Comparator: each argument is cast to ProductItem, so any other element type
            // throws ClassCastException.
            return compareScores((ProductItem) o1, (ProductItem) o2);
        }
    }
}
