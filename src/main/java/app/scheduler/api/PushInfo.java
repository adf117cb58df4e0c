/*
 * Module exposing a push item's type, title, content, notify id and JSON extras.
 */
package app.scheduler.api;

import org.json.JSONObject;

public interface PushInfo extends BaseModule, JsonConvertible {
    int getType();
    String getTitle();
    String getContent();
    int getNotifyId();
    JSONObject getExtras();
}
