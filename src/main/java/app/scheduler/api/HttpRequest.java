/*
 * Setters for body, file name, header, tag and URL; getters for body, content type, name, tag and
 * URL.
 */
package app.scheduler.api;

public interface HttpRequest extends Tag {
    void setBody(String body);

    void setFileName(String fileName);

    void setHeader(String header);

    void setTag(String tag);

    void setUrl(String url);
    String getBody();

    String getContentType();

    String getName();

    String getTag();

    String getUrl();
}
