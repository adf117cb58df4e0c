/*
 * Splash screen that fills in SplashActivity2's hooks and handles what happens after the policy
 * and permission prompts. The flag under AGREE_DIALOG_KEY defaults to true, so a first launch
 * shows the policy. A rejection, a rationale or a denial stores false, and later launches then
 * jump from onCreate straight to MainActivity. onSplashFinished either just finishes, for intents
 * that SplashManager treats as finish intents, or starts MainActivity in a new task and passes the
 * wifi status, shortcut and "from" extras along.
 */
package cm.largeboard

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.widget.FrameLayout
import cm.common.Constants
import cm.common.utils.CommonUtils
import app.common.InitHelper
import cm.largeboard.main.MainActivity
import cm.lib.utils.PrefsStore
import app.registry.ServiceRegistry
import app.base.SplashActivity2
import app.splash.SplashManager

class SplashActivity : SplashActivity2() {

    private val VALUE_STRING_GET_PERMISSION = "permissioned"

    override fun getSplashContainer(): FrameLayout? {
        return findViewById(R.id.fl_ad)
    }

    override fun getPermissionContent(): SpannableString  = Constants.getPermissionDialogContent()

    override fun getPermissions(): Array<String> = Constants.PERMISSIONS

    override fun getPolicyContent(): SpannableString = Constants.getPolicyDialogContent()


    companion object {
        const val AGREE_DIALOG_KEY = "agree_dialog"
    }

    override fun shouldShowPolicy(): Boolean = PrefsStore.getBoolean(AGREE_DIALOG_KEY, true)

    override fun onSplashSkipped() {
        // Records the permission step as done before retrying the splash start.
        PrefsStore.putBoolean(VALUE_STRING_GET_PERMISSION, true)
        startSplashIfReady()

    }

    override fun onPolicyAgreed() {
        // Needs HApplication.onCreate to have run, because requireInstance depends on it.
        InitHelper.initOnce(HApplication.requireInstance())
    }

    override fun onPolicyRejected() {
        // Stored false makes onCreate skip straight to main on later launches.
        PrefsStore.putBoolean(AGREE_DIALOG_KEY, false)
        onSplashFinished()
    }

    override fun onSplashFinished() {
        val isFinish: Boolean =
            ServiceRegistry.getInstance().createInstance(SplashManager::class.java).isSplashFinishIntent(intent)
        // A finish intent closes the splash without opening MainActivity.
        if (isFinish) {
            finish()
            return
        }
        val notificationWifiStatus =
            if (intent != null) intent!!.getIntExtra("notification_wifi_status", -1) else null
        val from = if (intent != null) intent!!.getStringExtra("from") else null
        val mainIntent = Intent(this, MainActivity::class.java)
        // -1 is the default when the extra is absent, so the status is forwarded only when the
        // caller supplied one.
        if (notificationWifiStatus != -1) {
            mainIntent.putExtra(
                "notification_wifi_status", notificationWifiStatus
            )
        }
        // Assigning flags replaces them; the NEW_TASK flag added later is ORed in, which
        // CLEAR_TASK needs in order to take effect.
        if (!CommonUtils.isMainTaskEmpty()) mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        mainIntent.putExtra(
            "function_shortcut",
            getIntent().getIntExtra("function_shortcut", -1)
        )
        mainIntent.putExtra("from", from)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(mainIntent)
        finish()
    }

    override fun getSplashDelay(): Long {
        // Splash delay in milliseconds.
        return 2000
    }

    override fun getSplashTitle(): String {
        return "splash_ad"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Same key as shouldShowPolicy. After a refusal or a permission denial, the splash is
        // skipped.
        val isAgreed = PrefsStore.getBoolean(AGREE_DIALOG_KEY, true)
        if (!isAgreed) {
            onSplashFinished()
            return
        }
    }


    override fun onPermissionRation(permissions: MutableList<String>?) {
        // A rationale is handled like a denial, and both persist false so later launches skip the
        // splash.
        PrefsStore.putBoolean(AGREE_DIALOG_KEY, false)
        onSplashSkipped()
    }

    override fun onPermissionDenied(permissions: MutableList<String>?) {
        PrefsStore.putBoolean(AGREE_DIALOG_KEY, false)
        onSplashSkipped()
    }
}
