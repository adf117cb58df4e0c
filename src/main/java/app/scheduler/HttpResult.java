/*
 * Holds one exchange's status, error code, body bytes, headers and duration;
 * HttpClientImpl.execute builds one per try. A null header map becomes an empty one. A null body
 * reads as length 0 and empty text.
 */
package app.scheduler;

import app.scheduler.api.HttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One HTTP exchange's outcome. A call that never got an answer has status 0, error code -1 and no
 * bytes.
 */
public class HttpResult implements HttpResponse {
    private final int statusCode;
    private final int errorCode;
    private final byte[] bytes;
    private final Map<String, List<String>> headers;
    private final double duration;

    public HttpResult(int statusCode, int errorCode, byte[] bytes, Map<String, List<String>> headers, double duration) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.bytes = bytes;
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.duration = duration;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public int getContentLength() {
        return bytes == null ? 0 : bytes.length;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    @Override
    public String getText() {
        // Always decodes as UTF-8, whatever charset the response headers declare.
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public boolean isSuccess() {
        // Success needs both no transport error and a 2xx status. For example, 204 passes, while
        // 304, or status 0 with error -1, fails.
        return errorCode == 0 && statusCode >= 200 && statusCode < 300;
    }
}
