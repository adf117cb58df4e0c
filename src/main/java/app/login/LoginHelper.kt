/*
 * Sends a login request in the background and stores what the server returns. requestLogin tracks
 * the attempt, then posts a task to TaskDispatcher. The task builds fixed form parameters plus the
 * current time and sends them through the registered HttpClient. It then parses the reply, tracks
 * success or failure, and saves the access token and device id when the reply contains them.
 */
package app.login

import android.text.TextUtils
import app.account.AccountMgr
import app.common.HttpRequests
import app.common.ResponseHelper
import app.core.AppUrls
import app.registry.ServiceRegistry
import app.scheduler.api.HttpClient
import app.scheduler.api.TaskDispatcher
import app.lib.utils.EventTracker
import cm.lib.utils.PrefsStore
import cm.largeboard.bean.BaseBean
import cm.largeboard.bean.LoginResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LoginHelper {
    private class LoginTypeToken : TypeToken<BaseBean<LoginResult>>()

    fun requestLogin() {
        EventTracker.track("login", "request", null)
        /**
         * The post blocks, so the whole exchange runs inside a task posted to TaskDispatcher.
         */
        ServiceRegistry.getInstance().createInstance(TaskDispatcher::class.java).post {
            val params: MutableMap<String, String?> = LinkedHashMap()
            params["place"] = "OTHER"
            params["login_time"] = System.currentTimeMillis().toString()
            params["edition"] = "1"
            val url = AppUrls.buildUrl(AppUrls.loginPath)
            // The parameters are encoded into a single string, which is both logged and sent.
            val paramsStr = HttpRequests.toDataMap(params)
            EventTracker.log("requestData", "request:$url\n para:$paramsStr")
            val response = ServiceRegistry.getInstance().createInstance(HttpClient::class.java)
                .post(url, null, null, paramsStr, null)
            EventTracker.log("requestData", "response:$url")
            // Empty text or any parse failure leaves bean null, and the check below then tracks
            // the login as failed.
            val bean = try {
                val responseText = ResponseHelper.getResponseText(response)
                if (responseText.isNotEmpty()) {
                    Gson().fromJson<BaseBean<LoginResult>>(
                        responseText,
                        LoginTypeToken().type
                    )
                } else {
                    null
                }
            } catch (ignore: Exception) {
                null
            }
            // Only code 1 counts as success. This affects tracking alone; the token and device id
            // below are saved whenever they are present, whatever the code.
            if (bean?.code == 1) {
                EventTracker.track("login", "success", null)
            } else {
                EventTracker.track("login", "failed", null)
            }
            val accessToken = bean?.data?.access_token ?: ""
            // An empty or missing token leaves the stored token and the one in ResponseHelper as
            // they were.
            if (!TextUtils.isEmpty(accessToken)) {
                PrefsStore.putString(AccountMgr.ACCESS_TOKEN_KEY, accessToken)
                ResponseHelper.setAccessToken(accessToken)
            }
            val userDeviceId = bean?.data?.user_device_id
            // The device id goes to prefs only; unlike the token, it is not passed to
            // ResponseHelper.
            if (userDeviceId != null && !TextUtils.isEmpty(userDeviceId)) {
                PrefsStore.putString(AppUrls.deviceIdKey, userDeviceId)
            }
        }
    }
}
