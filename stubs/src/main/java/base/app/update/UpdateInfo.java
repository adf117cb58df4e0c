// Stand-in for the cm base library's update description: what the update check answers.
package base.app.update;

public class UpdateInfo {
    /** 1 forces the update; other types may be put off. */
    private int update_type;
    private String version;
    private String content;
    private String url;

    public int getUpdateType() {
        return update_type;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
