/*
 * Request outcome callbacks with empty default bodies, so a subclass overrides only the cases it
 * needs. The Simple variants omit the request, and onMultiResult carries a list of requests.
 */
package app.scheduler.api;

import java.util.List;
import java.util.Map;

public abstract class HttpCallback {
    public void onFailure(String url, Map<String, String> headers, HttpRequest request, Object tag, HttpResponse response) {
    }

    public void onFailureSimple(String url, Map<String, String> headers, Object tag, HttpResponse response) {
    }

    public void onMultiResult(String url, Map<String, String> headers, List<HttpRequest> requests, Object tag, HttpResponse response) {
    }

    public void onSuccess(String url, Map<String, String> headers, HttpRequest request, Object tag, HttpResponse response) {
    }

    public void onSuccessSimple(String url, Map<String, String> headers, Object tag, HttpResponse response) {
    }
}
