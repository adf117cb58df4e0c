/*
 * HttpClient over OkHttp that sends GET, form POST and multipart POST calls and returns each
 * outcome as an HttpResult. Every public method ends in the retrying execute, which wraps the
 * single-try execute. Blocking methods return its result. Async variants run it on a shared cached
 * thread pool and hand the result, on that pool thread, first to registered HttpCallbacks and then
 * to the given callback. The Tagged, Plain and Direct variants forward to their plain
 * counterparts.
 */
package app.scheduler;

import app.scheduler.api.HttpCallback;
import app.scheduler.api.HttpClient;
import app.scheduler.api.HttpRequest;
import app.scheduler.api.HttpResponse;

import cm.lib.core.im.CMObserver;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpClient over OkHttp. Blocking calls return the response; async calls run on a background
 * thread and report there, to the given callback and to every registered HttpCallback. Retries
 * repeat a call that failed, up to retryCount more times, retryDelay ms apart.
 */
public class HttpClientImpl extends CMObserver<HttpCallback> implements HttpClient {
    /**
     * One client and one pool are shared by every instance, so connections and threads are reused.
     * Connect and read each time out after 12 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(12, TimeUnit.SECONDS)
            .build();
    /**
     * A cached pool starts a thread for each concurrent async call and reuses idle ones, so async
     * calls do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static HttpResponse execute(Request request, int retryCount, int retryDelay, boolean retryEnabled) {
        // tries counts the first attempt plus the retries. retryCount 2 with retries enabled gives
        // 3 tries, a negative count gives 1, and retries disabled gives 1.
        int tries = retryEnabled ? Math.max(retryCount, 0) + 1 : 1;
        HttpResponse response = null;
        for (int i = 0; i < tries; i++) {
            if (i > 0) {
                try {
                    // The delay falls only between tries, never before the first. An interrupt
                    // restores the interrupt flag and stops the loop, which returns the last
                    // failed response.
                    Thread.sleep(retryDelay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            response = execute(request);
            if (response.isSuccess()) {
                break;
            }
        }
        // This is never null, because the first try runs without sleeping. When every try fails,
        // the last failure is returned.
        return response;
    }

    private static HttpResponse execute(Request request) {
        long start = System.nanoTime();
        // try-with-resources closes the OkHttp response, so the body is read fully into bytes
        // before returning. Duration is wall time in ms from nanoTime; for example, 12,000,000 ns
        // gives 12.0.
        try (Response response = CLIENT.newCall(request).execute()) {
            byte[] bytes = response.body() == null ? null : response.body().bytes();
            return new HttpResult(response.code(), 0, bytes, response.headers().toMultimap(), (System.nanoTime() - start) / 1e6);
        } catch (IOException | IllegalArgumentException e) {
            return new HttpResult(0, -1, null, null, (System.nanoTime() - start) / 1e6);
        }
    }

    private static Request.Builder builder(String url, Map<String, String> headers, Map<String, String> query) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url. Neither this method nor
        // execute catches it, so it reaches the caller, or the pool thread for async calls.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : nonNull(query).entrySet()) {
            // addQueryParameter encodes each name and value and appends to any query the url
            // already has, so duplicate keys are kept.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> entry : nonNull(headers).entrySet()) {
            // header() replaces any earlier value with the same name, so each map key yields
            // exactly one header.
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    private static Map<String, String> nonNull(Map<String, String> map) {
        return map == null ? Collections.emptyMap() : map;
    }

    /** The request's own body when it has one, else the params as a form. */
    private static Request postRequest(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params) {
        RequestBody body;
        // When the request has a body, that body is sent and params are dropped. Otherwise params
        // become a URL-encoded form, which is empty when params is null.
        if (request != null && request.getBody() != null) {
            body = RequestBody.create(MediaType.parse(request.getContentType()), request.getBody());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : nonNull(params).entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        // The query is null for POST, so all params travel in the body.
        return builder(url, headers, null).post(body).build();
    }

    /** The params as form fields and each request as a named part. */
    private static Request multiRequest(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params) {
        // Unlike postRequest, this sends params and request bodies together. Each HttpRequest
        // becomes a file-style part named by its tag, with its name as the filename.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : nonNull(params).entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (HttpRequest request : requests) {
            body.addFormDataPart(request.getTag(), request.getName(),
                    RequestBody.create(MediaType.parse(request.getContentType()), request.getBody()));
        }
        return builder(url, headers, null).post(body.build()).build();
    }

    private void report(HttpCallback callback, String url, Map<String, String> headers, HttpRequest request, Object tag, HttpResponse response) {
        // Registered observers hear first, then the per-call callback. For async calls, both run
        // on the pool thread.
        notifyObservers(observer -> deliver(observer, url, headers, request, tag, response));
        if (callback != null) {
            deliver(callback, url, headers, request, tag, response);
        }
    }

    private static void deliver(HttpCallback callback, String url, Map<String, String> headers, HttpRequest request, Object tag, HttpResponse response) {
        // Both the full and the Simple form of the event are called, in that order, so a callback
        // that implements both sees the result twice.
        if (response.isSuccess()) {
            callback.onSuccess(url, headers, request, tag, response);
            callback.onSuccessSimple(url, headers, tag, response);
        } else {
            callback.onFailure(url, headers, request, tag, response);
            callback.onFailureSimple(url, headers, tag, response);
        }
    }

    @Override
    public void getAsync(String url, Map<String, String> headers, Map<String, String> params, Object tag, HttpCallback callback) {
        // Zero retries with retries disabled gives a single try.
        getAsyncRetry(url, headers, params, tag, callback, 0, 0, false);
    }

    @Override
    public void getAsyncRetry(String url, Map<String, String> headers, Map<String, String> params, Object tag, HttpCallback callback, int retryCount, int retryDelay, boolean retryEnabled) {
        // Building the URL and making the call both happen on the pool thread, so the caller
        // returns at once.
        EXECUTOR.execute(() -> report(callback, url, headers, null, tag, getRetry(url, headers, params, retryCount, retryDelay, retryEnabled)));
    }

    @Override
    public void getAsyncRetryTagged(String url, Map<String, String> headers, Map<String, String> params, Object tag, HttpCallback callback, int retryCount, int retryDelay, boolean retryEnabled) {
        getAsyncRetry(url, headers, params, tag, callback, retryCount, retryDelay, retryEnabled);
    }

    @Override
    public void getAsyncTagged(String url, Map<String, String> headers, Map<String, String> params, Object tag, HttpCallback callback) {
        getAsync(url, headers, params, tag, callback);
    }

    @Override
    public HttpResponse get(String url, Map<String, String> headers, Map<String, String> params) {
        return getRetry(url, headers, params, 0, 0, false);
    }

    @Override
    public HttpResponse getPlain(String url, Map<String, String> headers, Map<String, String> params) {
        return get(url, headers, params);
    }

    @Override
    public HttpResponse getRetry(String url, Map<String, String> headers, Map<String, String> params, int retryCount, int retryDelay, boolean retryEnabled) {
        return execute(builder(url, headers, params).get().build(), retryCount, retryDelay, retryEnabled);
    }

    @Override
    public HttpResponse getRetryDirect(String url, Map<String, String> headers, Map<String, String> params, int retryCount, int retryDelay, boolean retryEnabled) {
        return getRetry(url, headers, params, retryCount, retryDelay, retryEnabled);
    }

    @Override
    public void postAsync(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params, Object tag, HttpCallback callback) {
        postRetryAsync(url, headers, request, params, tag, callback, 0, 0, false);
    }

    @Override
    public void postMultiAsync(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params, Object tag, HttpCallback callback) {
        postMultiRetryAsync(url, headers, requests, params, tag, callback, 0, 0, false);
    }

    @Override
    public void postMultiRetryAsync(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params, Object tag, HttpCallback callback, int retryCount, int retryDelay, boolean retryEnabled) {
        EXECUTOR.execute(() -> {
            HttpResponse response = postMultiRetry(url, headers, requests, params, retryCount, retryDelay, retryEnabled);
            // Multipart results skip deliver: every observer and the callback get onMultiResult
            // whatever the outcome, never onSuccess or onFailure.
            notifyObservers(observer -> observer.onMultiResult(url, headers, requests, tag, response));
            if (callback != null) {
                callback.onMultiResult(url, headers, requests, tag, response);
            }
        });
    }

    @Override
    public void postRetryAsync(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params, Object tag, HttpCallback callback, int retryCount, int retryDelay, boolean retryEnabled) {
        EXECUTOR.execute(() -> report(callback, url, headers, request, tag, postRetry(url, headers, request, params, tag, retryCount, retryDelay, retryEnabled)));
    }

    @Override
    public HttpResponse post(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params, Object tag) {
        return postRetry(url, headers, request, params, tag, 0, 0, false);
    }

    @Override
    public HttpResponse postMulti(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params) {
        return postMultiRetry(url, headers, requests, params, 0, 0, false);
    }

    @Override
    public HttpResponse postMultiRetry(String url, Map<String, String> headers, List<HttpRequest> requests, Map<String, String> params, int retryCount, int retryDelay, boolean retryEnabled) {
        return execute(multiRequest(url, headers, requests, params), retryCount, retryDelay, retryEnabled);
    }

    @Override
    public HttpResponse postRetry(String url, Map<String, String> headers, HttpRequest request, Map<String, String> params, Object tag, int retryCount, int retryDelay, boolean retryEnabled) {
        return execute(postRequest(url, headers, request, params), retryCount, retryDelay, retryEnabled);
    }
}
