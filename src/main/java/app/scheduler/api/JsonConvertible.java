/*
 * Types whose state can be read from and written to a JSONObject.
 */
package app.scheduler.api;

import org.json.JSONObject;

public interface JsonConvertible {
    JSONObject getJson();
    void setJson(JSONObject json);
}
