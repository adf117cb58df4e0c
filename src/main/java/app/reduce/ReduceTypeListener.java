/*
 * Callback a ReduceTypeService fires when no reduce types remain pending.
 */
package app.reduce;

public interface ReduceTypeListener {
    void onReduceTypeFinished();
}
