package app.common

import android.util.Log
import app.account.AccountMgr
import app.scheduler.api.HttpResponse
import cm.largeboard.bean.BaseBean
import cm.lib.utils.PrefsStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Reads the reward backend's answers: the body text, the envelope's code, the login token. */
object ResponseHelper {
    private const val TAG = "ResponseHelper"

    @Volatile
    private var accessToken = ""

    fun setAccessToken(token: String) {
        accessToken = token
    }

    /** The token of the last login, also after a restart. */
    fun getAccessToken(): String = accessToken.ifEmpty { PrefsStore.getString(AccountMgr.ACCESS_TOKEN_KEY) }

    /** The body as UTF-8 text; empty when there is no response or no body. */
    fun getResponseText(response: HttpResponse?): String = response?.text ?: ""

    /** The answer's envelope, or null when its text is not one. */
    fun readBean(response: HttpResponse?): BaseBean<Any>? = try {
        Gson().fromJson(getResponseText(response), object : TypeToken<BaseBean<Any>>() {}.type)
    } catch (e: Exception) {
        null
    }

    fun isFailed(bean: BaseBean<*>?): Boolean = bean == null || bean.code != 1

    /** Runs block only for an envelope with code 1. */
    fun handleBean(bean: BaseBean<*>?, block: () -> Unit) {
        if (!isFailed(bean)) block()
    }

    /** Runs block for code 1; otherwise logs message, or the server's own message. */
    fun checkResponse(bean: BaseBean<*>?, message: String, block: () -> Unit) {
        if (!isFailed(bean)) block() else Log.w(TAG, message.ifEmpty { bean?.msg ?: "no answer" })
    }

    /** A page that brought no items: the list is over (or the call failed). */
    fun isNoMoreData(bean: BaseBean<*>?): Boolean = (bean?.data as? Collection<*>).isNullOrEmpty()
}
