// Stand-in for the cm logic's start configuration (debug flag, vendor, secret, channel, campaign,
// product key, test flag).
package cm.logic.utils;

public class CMInitConfig {
    public final boolean debug;
    public final String vendor;
    public final String secretKey;
    public final String channel;
    public final String campaign;
    public final String productKey;
    public final boolean test;

    public CMInitConfig(boolean debug, String vendor, String secretKey, String channel, String campaign, String productKey, boolean test) {
        this.debug = debug;
        this.vendor = vendor;
        this.secretKey = secretKey;
        this.channel = channel;
        this.campaign = campaign;
        this.productKey = productKey;
        this.test = test;
    }
}
