package app.utils

import android.app.Application
import android.provider.Settings
import cm.lib.utils.PrefsStore
import java.util.UUID

object UtilsEnv {
    private const val PHONE_ID_KEY = "phone_id"

    /** The device's ANDROID_ID, or a random id kept from the first call when it has none. */
    @JvmStatic
    fun getPhoneID(application: Application): String {
        val androidId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        return PrefsStore.getString(PHONE_ID_KEY).ifEmpty {
            UUID.randomUUID().toString().replace("-", "").also { PrefsStore.putString(PHONE_ID_KEY, it) }
        }
    }
}
