/*
 * Declares an HTTP client contract of GET and POST calls in blocking and asynchronous forms. Async
 * methods return void and take a tag object and an HttpCallback, while blocking methods return an
 * HttpResponse. Retry variants add retryCount, retryDelay and retryEnabled. Multi variants send a
 * list of HttpRequest objects. Extending ObservableSource lets HttpCallback instances also be
 * registered as observers.
 */
package app.scheduler.api;

import java.util.List;
import java.util.Map;

public interface HttpClient extends Tag,ObservableSource<HttpCallback> {
    void getAsync(String url, Map<String, String> headers, Map<String, String> params, Object tag, HttpCallback callback);

    void getAsyncRetry(String url, Map<String, String> headers, Map<String, String> params, Object tag, HttpCallback callback, int retryCount, int retryDelay, boolean retryEnabled);

    void getAsyncRetryTagged(String url, Map<String, String> headers, Map<String, String> params, Object tag, HttpCallback callback, int retryCount, int retryDelay, boolean retryEnabled);

    void getAsyncTagged(String url, Map<String, String> headers, Map<String, String> params, Object tag, HttpCallback callback);

    HttpResponse get(String url, Map<String, String> headers, Map<String, String> params);

    HttpResponse getPlain(String url, Map<String, String> headers, Map<String, String> params);

    HttpResponse getRetry(String url, Map<String, String> headers, Map<String, String> params, int retryCount, int retryDelay, boolean retryEnabled);

    /**
     * Same signature as getRetry.
     */
    HttpResponse getRetryDirect(String url, Map<String, String> headers, Map<String, String> params, int retryCount, int retryDelay, boolean retryEnabled);

    void postAsync(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params, Object tag, HttpCallback callback);

    /**
     * HttpCallback.onMultiResult has a matching List<HttpRequest> parameter.
     */
    void postMultiAsync(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params, Object tag, HttpCallback callback);

    void postMultiRetryAsync(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params, Object tag, HttpCallback callback, int retryCount, int retryDelay, boolean retryEnabled);

    void postRetryAsync(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params, Object tag, HttpCallback callback, int retryCount, int retryDelay, boolean retryEnabled);

    /**
     * Among the blocking calls, only post and postRetry accept a tag.
     */
    HttpResponse post(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params, Object tag);

    HttpResponse postMulti(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params);

    HttpResponse postMultiRetry(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params, int retryCount, int retryDelay, boolean retryEnabled);

    HttpResponse postRetry(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params, Object tag, int retryCount, int retryDelay, boolean retryEnabled);
}
