// Stand-in for the weather SDK's network settings: the weather API's base URL.
package com.weather.sdk.base.net;

public final class NetConfig {
    public static String weatherApiUrl = "";

    private NetConfig() {
    }
}
