/*
 * Observable module holding pending reduce-type keys, such as the two constants below, and
 * notifying ReduceTypeListener observers when none remain.
 */
package app.reduce;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

public interface ReduceTypeService extends BaseModule, ObservableSource<ReduceTypeListener> {
    String ACTIVITY_REDUCE_TYPE = "reduce_type_activity";

    String SDK_INIT_REDUCE_TYPE = "reduce_type_sdk_init";

    void enableSdkInit();

    boolean isReduceDone();

    void start();

    void addReduceType(String type);

    void removeReduceType(String type);

}
