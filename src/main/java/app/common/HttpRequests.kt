package app.common

import android.os.Handler
import android.os.Looper
import app.core.AppUrls
import app.registry.ServiceRegistry
import app.scheduler.api.HttpCallback
import app.scheduler.api.HttpClient
import app.scheduler.api.HttpResponse

/** Posts to the reward backend with the device's id and login token added to the fields. */
object HttpRequests {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client by lazy { ServiceRegistry.getInstance().get(HttpClient::class.java) }

    /** The fields as text, nulls left out, plus device_id and, once logged in, access_token. */
    fun toDataMap(params: Map<String, Any?>): Map<String, String> {
        val data = LinkedHashMap<String, String>()
        params.forEach { (key, value) -> if (value != null) data[key] = value.toString() }
        data["device_id"] = AppUrls.deviceId
        ResponseHelper.getAccessToken().takeIf { it.isNotEmpty() }?.let { data["access_token"] = it }
        return data
    }

    /** Posts in the background; callback gets the response, failed or not, on the main thread. */
    fun postRequestWithLogin(url: String, params: Map<String, Any>, callback: (HttpResponse) -> Unit) {
        client.postAsync(url, null, null, toDataMap(params), null, object : HttpCallback() {
            override fun onSuccessSimple(url: String?, headers: MutableMap<String, String>?, tag: Any?, response: HttpResponse) {
                mainHandler.post { callback(response) }
            }

            override fun onFailureSimple(url: String?, headers: MutableMap<String, String>?, tag: Any?, response: HttpResponse) {
                mainHandler.post { callback(response) }
            }
        })
    }
}
