/*
 * Reads the country from the SIM, then the network, then the default locale, stopping at the first
 * non-empty one, and returns it uppercased. localeOnly skips both telephony sources.
 */
package ml.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** The country code for the cloud headers: the SIM's or network's country, else the locale's. */
public class CountryUtil {
    private final Context context;
    private final boolean localeOnly;

    public CountryUtil(Context context, boolean localeOnly) {
        this.context = context;
        this.localeOnly = localeOnly;
    }

    public String getCountryCode() {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (!localeOnly && phone != null) {
            code = phone.getSimCountryIso();
            if (code == null || code.isEmpty()) {
                code = phone.getNetworkCountryIso();
            }
        }
        if (code == null || code.isEmpty()) {
            code = Locale.getDefault().getCountry();
        }
        // Locale.ENGLISH keeps uppercasing the same under every default locale, so "gb" becomes
        // "GB".
        return code.toUpperCase(Locale.ENGLISH);
    }
}
