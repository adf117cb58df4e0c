/*
 * Wraps the header map made by HeaderBuilder; constructing a HeaderBuilder fills every standard
 * header from the current AppContext, after which callers can add more before build.
 */
package ml.remote.restclient;

import vision.camera.AppContext;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {
    public Map<String, String> headers = null;


    public RequestHeaders(HeaderBuilder builder) {
        // Shares the builder's map rather than copying it, so later addHeader calls on the same
        // builder also show up here.
        headers = HeaderBuilder.getHeaders(builder);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class HeaderBuilder {
        public RequestContext requestContext = null;
        public Map<String, String> headers = new HashMap<>();

        public HeaderBuilder() {
            AppContext appConfig = AppContext.getInstance();
            requestContext = new RequestContext(appConfig);
            // Field initialisers run first, so the map exists when buildHeaders calls addHeader;
            // buildHeaders returns that same map, leaving this assignment a no-op.
            headers = requestContext.buildHeaders(this);
        }

        public HeaderBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RequestHeaders build() {
            return new RequestHeaders(this);
        }

        public static Map getHeaders(HeaderBuilder builder) {
            return builder.headers;
        }
    }
}
