/*
 * Sends a logout request and reports through logoutResult whether it succeeded. The callback
 * decodes the response bytes as UTF-8 JSON and counts success only when the code field is 1.
 * Missing bytes, unparseable JSON or any other code post false. postValue lets the result be set
 * from any thread.
 */
package app.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.HttpRequests
import app.core.AppUrls
import app.scheduler.api.HttpResponse
import org.json.JSONObject

class LogoutViewModel : ViewModel() {
    val logoutResult = MutableLiveData<Boolean>()

    fun logout() {
        val url = AppUrls.buildUrl(AppUrls.logoutPath)
        val params = mapOf<String, String>()
        val callback: (HttpResponse) -> Unit = { response ->
            val bytes = response.bytes
            val success = if (bytes != null) {
                val jsonString = String(bytes, Charsets.UTF_8)
                try {
                    val jsonObject = JSONObject(jsonString)
                    jsonObject.optInt("code") == 1
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
            logoutResult.postValue(success)
        }
        HttpRequests.postRequestWithLogin(url, params, callback)
    }
}
