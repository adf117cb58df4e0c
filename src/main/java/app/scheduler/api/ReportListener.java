/*
 * Module callback for reported events, errors and completion.
 */
package app.scheduler.api;

import org.json.JSONObject;

public interface ReportListener extends BaseModule {
    void onComplete();
    void onError(Throwable throwable);
    void onEvent(String event, String message, JSONObject data);
}
