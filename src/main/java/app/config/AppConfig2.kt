package app.config

import android.app.Activity
import app.ad.config.AdConfig
import app.refresh.RefreshController
import app.registry.ServiceRegistry
import org.json.JSONObject

/**
 * The app's run-time configuration: the debug flag, the photo API host, the cloud config last
 * loaded, the storage-permission requester and the app-info provider.
 */
object AppConfig2 {

    @JvmStatic
    var isDebug: Boolean = AppConfig.DEBUG

    @JvmStatic
    val registry = Registry()

    @JvmStatic
    var infoProvider: Provider? = null
        private set

    @JvmStatic
    fun setInfoProvider(provider: Provider) {
        infoProvider = provider
        provider.logAppInfo()
    }

    /** The photo API's host: the registry's host, else the build's API_HOST. */
    @JvmStatic
    fun getHost(): String = registry.host ?: AppConfig.API_HOST

    class Registry {
        var host: String? = null
            private set
        var permissionRequester: ((Activity, () -> Unit) -> Unit)? = null
            private set

        /** Hands the cloud config to the modules that read it. */
        fun load(json: JSONObject) {
            ServiceRegistry.getInstance().get(AdConfig::class.java).parseConfig(json)
            ServiceRegistry.getInstance().get(RefreshController::class.java).onConfigReceived(json)
        }

        fun setHost(host: String) {
            this.host = host
        }

        fun setPermissionRequester(requester: (Activity, () -> Unit) -> Unit) {
            permissionRequester = requester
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
