// Stand-in for the weather SDK's network settings holder: the weather API's URL, which the
// Application sets and the runner and tests point at the stand-in server.
package com.weather.sdk.base.net;

public final class NetConfig {
    public static String weatherApiUrl = "";

    private NetConfig() {
    }
}
