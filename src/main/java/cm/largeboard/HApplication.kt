/*
 * Sets up the process-wide application and the shared registries that the rest of the app reads.
 * onCreate records the singleton, binds the context, ServiceRegistry and MyFactory into
 * FactoryRegistry, and sets the network hosts, all before super.onCreate. Only the main process
 * then starts splash monitoring, attaches modules, requests login, installs the permission and
 * info providers and schedules notifications. The companion's static init installs the default
 * pull-to-refresh header and footer before any instance exists. loadConfig feeds the splash JSON
 * from PolicyController into the cloud config and the runtime registry, which CloudConfigProvider
 * later reads.
 */
package cm.largeboard

import android.content.BroadcastReceiver
import android.content.Context
import cm.common.Constants
import cm.common.module.app.AppModule
import cm.common.module.config.ICloudConfig
import cm.common.module.factory.MyFactory
import app.login.LoginHelper
import cm.common.notify.schedule.AdScheduler
import app.lib.utils.PermissionHelper
import app.core.FactoryRegistry
import cm.lib.utils.PrefsStore
import framework.base.notification.NotificationSender
import app.lib.utils.ProcessUtils
import app.base.BaseApplication
import app.policy.PolicyController
import app.splash.SplashManager
import cm.logic.utils.AppInitializer
import cm.logic.utils.AppLogger
import cm.logic.utils.CMInitConfig
import com.scene.sdk.CodeManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import app.config.RuntimeConfig
import app.alive.AliveTracker
import app.registry.ServiceRegistry
import com.weather.sdk.base.AppContextHolder
import com.weather.sdk.base.net.NetConfig
import java.text.MessageFormat

open class HApplication : BaseApplication() {

    companion object {
        /**
         * Set in onCreate; requireInstance throws UninitializedPropertyAccessException if it is
         * called before that.
         */
        private lateinit var instance: HApplication

        private fun assignInstance(application: HApplication) {
            instance = application
        }

        fun requireInstance(): HApplication = instance

        /**
         * Runs once when the class is initialized, so every SmartRefreshLayout created afterwards
         * gets these creators unless it sets its own.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(HeaderCreator)
            SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterCreator)
        }

    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Runs as soon as a base context exists, which is before onCreate.
        AppInitializer.configure(this, false)
    }

    override fun getInitConfig(): CMInitConfig = CMInitConfig(
        true,
        "vendor.example",
        "YOUR_SECRET_KEY",
        "OTHER", "campaign_1", "word_y2", false
    )

    override fun loadConfig(isNet: Boolean) {
        // When getSplashConfig returns null, nothing is reset and the previous cloud config stays
        // in effect.
        ServiceRegistry.getInstance().createInstance(PolicyController::class.java).getSplashConfig()?.let { json ->
            MyFactory.getInstance().createInstance(ICloudConfig::class.java).also { cloudConfig ->
                cloudConfig.reset()
                // The JSON is applied only after reset, so it lands on a freshly reset config.
                cloudConfig.applyConfig(json)
                // isDebug follows the cloud config's test flag.
                RuntimeConfig.isDebug = cloudConfig.isTest()
                // The same JSON also goes to the runtime registry, so both read one source.
                RuntimeConfig.registry.load(json)
            }
        }
    }

    fun initNotification() {
        // Called only from the main-process branch of onCreate.
        NotificationSender.schedule(this, 2000L, AdScheduler.defaultInterval(), true)
    }

    override fun onCreate() {
        // These assignments come before super.onCreate, so they are in place when the base setup
        // runs.
        instance = this
        AppContextHolder.set(this)
        FactoryRegistry.bind(AppContextHolder.get())
        // ServiceRegistry gets the context before getInstance is used on the next line.
        ServiceRegistry.setAppContext(this)
        ServiceRegistry.getInstance().let { FactoryRegistry.bind(it) }
        MyFactory.getInstance().setApplication(this)
        MyFactory.getInstance().let { FactoryRegistry.bind(it) }
        CodeManager.init(this)

        NetConfig.weatherApiUrl = "https://api.service.example/api/weather"
        RuntimeConfig.registry.setHost("feed.vendor.example")
        super.onCreate()

        // Other processes stop after the shared context and factory setup above.
        if (ProcessUtils.isMainProcess(this)) {
            ServiceRegistry.getInstance().createInstance(SplashManager::class.java).apply {
                startMonitoring(5000L)
                setSplashClasses(ArrayList())
            }
            MyFactory.sInstance.createInstance(AppModule::class.java).attach(this)
            ServiceRegistry.getInstance().get(AliveTracker::class.java).register(this)
            initScene2()

            LoginHelper.requestLogin()
            // The lambda forwards the activity and callback to PermissionHelper with the storage
            // permission set.
            RuntimeConfig.registry.setPermissionRequester { activity, onGranted ->
                PermissionHelper.requestPermissions(activity, Constants.VALUE_STORAGE_PERMISSIONS, onGranted)
            }
            RuntimeConfig.setInfoProvider(AppInfoProvider())
            CodeManager.register(CloudConfigProvider())
            initNotification()

        }

    }

    /**
     * Any exception is printed and swallowed, such as the IllegalArgumentException Android throws
     * for a receiver that is not registered.
     */
    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        try {
            super.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initScene2() {

    }

    object HeaderCreator : DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // Each header is created with white primary colors set on its layout.
            layout.setPrimaryColorsId(android.R.color.white)
            return ClassicsHeader(context)
        }
    }

    object FooterCreator : DefaultRefreshFooterCreator {
        override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    override fun requestAd() {

    }

    /**
     * Returns fixed metadata; only logAppInfo reads a stored value, the device id under
     * "device_id".
     */
    private class AppInfoProvider : RuntimeConfig.Provider {


        override fun getVersionName(): String {
            return "1.0.1"
        }

        override  fun getPrivacyPolicyUrl(): String {
            return "http://pages.service.example/privacy_policy.html"
        }

        override  fun getProductKey(): String {
            return "word_y2"
        }

        override  fun getUiTag(): String {
            return "UI_4"
        }

        override  fun getUserAgreementUrl(): String {
            return "http://pages.service.example/user_agreement.html"
        }

        override  fun getPackageName(): String {
            return "com.talnodex.treasure.elder"
        }

        override  fun logAppInfo() {
            AppLogger.log(
                MessageFormat.format(
                    "app:{0}\nvesionCode:{1}\nversionName:{2}\napplicationId:{3}\ndeviceId:{4}",
                    "word_y2OTHERCampaign_1_release", 1, "1.0.1",
                    "com.talnodex.treasure.elder", PrefsStore.getString("device_id")
                )
            )
        }
    }

    /**
     * getIntervalForType returns 30 * 60 * 1000 = 1,800,000 ms when getConfigFor gives null or its
     * interval is null.
     */
    private class CloudConfigProvider : CodeManager.Listener  {

        override fun getSceneList(): List<String> = MyFactory.getInstance().createInstance(ICloudConfig::class.java).sceneList


        // Falls back to 30 minutes when no config exists for the type
        override fun getIntervalForType(type: String): Long? = MyFactory.getInstance().createInstance(ICloudConfig::class.java)
            .getConfigFor(type)?.interval ?: (30 * 60 * 1000L)

    }
}
