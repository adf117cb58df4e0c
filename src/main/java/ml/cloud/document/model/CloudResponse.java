/*
 * Gson target for the service reply. DocumentAnalyzer reads code as a string status, with "0"
 * meaning success, and reads pages as the recognized content.
 */
package ml.cloud.document.model;

import java.util.ArrayList;
import java.util.List;

public class CloudResponse {
    /**
     * Starts as an empty list, so a reply with no pages field leaves it empty rather than null.
     */
    public List<DocumentPage> pages = new ArrayList<>();
    public String traceId;
    public String code;
    public String message;

    public CloudResponse(){
    }

    public List<DocumentPage> getPages() {
        return pages;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setPages(List<DocumentPage> pages) {
        this.pages = pages;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
