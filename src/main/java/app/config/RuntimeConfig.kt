package app.config

import android.app.Activity
import app.ad.config.AdConfig
import app.refresh.RefreshController
import app.registry.ServiceRegistry
import org.json.JSONObject

/**
 * The app's run-time configuration: the debug flag and the photo API host; it hands the cloud
 * config to the modules that read it and logs the app's info.
 */
object RuntimeConfig {

    @JvmStatic
    var isDebug: Boolean = AppConfig.DEBUG

    @JvmStatic
    val registry = Registry()

    /** Logs the app's info; nothing else in the program reads the provider, so it is not kept. */
    @JvmStatic
    fun setInfoProvider(provider: Provider) {
        provider.logAppInfo()
    }

    /** The photo API's host: the registry's host, else the build's API_HOST. */
    @JvmStatic
    fun getHost(): String = registry.host ?: AppConfig.API_HOST

    class Registry {
        var host: String? = null
            private set

        /** Hands the cloud config to the modules that read it. */
        fun load(json: JSONObject) {
            ServiceRegistry.getInstance().get(AdConfig::class.java).parseConfig(json)
            ServiceRegistry.getInstance().get(RefreshController::class.java).onConfigReceived(json)
        }

        fun setHost(host: String) {
            this.host = host
        }

        /** Nothing in the program asks the registry for storage access, so the requester is not kept. */
        fun setPermissionRequester(requester: (Activity, () -> Unit) -> Unit) {
        }
    }

    interface Provider {
        fun getVersionName(): String
        fun getPrivacyPolicyUrl(): String
        fun getProductKey(): String
        fun getUiTag(): String
        fun getUserAgreementUrl(): String
        fun getPackageName(): String
        fun logAppInfo()
    }
}
