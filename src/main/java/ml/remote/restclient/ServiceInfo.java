/*
 * Holds the name and version fields Gson reads from a service error body; RemoteLandmarkAnalyzer
 * compares only the name against a token-error code.
 */
package ml.remote.restclient;

import sdk.common.annotation.ServiceMethod;

@ServiceMethod
public class ServiceInfo {
    public String name;
    public String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
