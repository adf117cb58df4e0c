/*
 * Read-only accessors for a response's body as bytes or text, headers, status and error codes,
 * length, duration and success flag.
 */
package app.scheduler.api;

import java.util.List;
import java.util.Map;

public interface HttpResponse extends Tag {
    byte[] getBytes();
    int getContentLength();
    int getErrorCode();
    Map<String, List<String>> getHeaders();
    String getText();
    int getStatusCode();
    double getDuration();
    boolean isSuccess();
}
