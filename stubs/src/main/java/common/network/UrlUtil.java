// Stand-in for the HMS service-address lookup (GRS) that gives the ML cloud's base URLs. Here they
// are a setting: a comma list that the start runner and tests point at this machine's stand-in
// server. The project names the lookup in five packages; all point here.
package common.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class UrlUtil {
    private static String serviceUrls = "";

    private UrlUtil() {
    }

    public static void setServiceUrls(String commaList) {
        serviceUrls = commaList == null ? "" : commaList;
    }

    /** The configured base URLs as a comma list; the flag (global routing) makes no difference here. */
    public static String getServiceUrls(Context context, boolean global) {
        return serviceUrls;
    }

    public static List<String> toUrlList(String commaList) {
        List<String> urls = new ArrayList<>();
        if (commaList != null) {
            for (String url : commaList.split(",")) {
                if (!url.trim().isEmpty()) {
                    urls.add(url.trim().endsWith("/") ? url.trim() : url.trim() + "/");
                }
            }
        }
        return urls;
    }
}
