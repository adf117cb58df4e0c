/*
 * Sends two authenticated POST requests, a logout and a feedback submission carrying text and
 * contact, and reports each outcome to FeedbackListener observers. Both parse the reply as
 * BaseBean and treat it as success only when the request succeeded, the body parsed, code is 1 and
 * msg is exactly "success". Logout reports through onResult and submission through onClosed.
 */
package app.video.feedback

import app.common.HttpRequests
import app.common.ResponseHelper
import app.core.AppUrls
import cm.largeboard.bean.BaseBean
import cm.lib.core.im.CMObserver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FeedbackPresenter : CMObserver<FeedbackListener>(), FeedbackView {
    override fun logout() {
        val body = LinkedHashMap<String, Any>()
        HttpRequests.postRequestWithLogin(
            AppUrls.buildUrl("/api/v1/reading_news_elder/video_editor/logout"),
            body
        ) { result ->
            var base: BaseBean<Any>? = null
            try {
                val json = ResponseHelper.getResponseText(result)
                if (json.isNotEmpty()) {
                    val type = object : TypeToken<BaseBean<Any>>() {}.type
                    base = Gson().fromJson<BaseBean<Any>>(json, type)
                }
            } catch (_: Exception) {
            }
            // A failed request, an empty body or unparseable JSON all report false; parse
            // exceptions are swallowed, so the listener is still notified.
            notifyObserversLater { listener ->
                listener.onResult(
                    result.isSuccess() && base != null && base.code == 1 && base.msg == "success"
                )
            }
        }
    }
    override fun submitFeedback(text: String, contact: String) {
        val body = LinkedHashMap<String, Any>()
        // Sent as the body fields text and contact, with LinkedHashMap keeping this insertion
        // order.
        body["text"] = text
        body["contact"] = contact
        HttpRequests.postRequestWithLogin(
            AppUrls.buildUrl("/api/v1/reading_news_elder/video_editor/user_back/add"),
            body
        ) { result ->
            var base: BaseBean<Any>? = null
            try {
                val json = ResponseHelper.getResponseText(result)
                if (json.isNotEmpty()) {
                    val type = object : TypeToken<BaseBean<Any>>() {}.type
                    base = Gson().fromJson<BaseBean<Any>>(json, type)
                }
            } catch (_: Exception) {
            }
            // The submission outcome goes to onClosed rather than onResult, so a listener that
            // overrides only onResult hears nothing here.
            notifyObserversLater { listener ->
                listener.onClosed(
                    result.isSuccess() && base != null && base.code == 1 && base.msg == "success"
                )
            }
        }
    }
}
