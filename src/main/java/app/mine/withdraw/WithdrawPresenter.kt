/*
 * Loads paged withdraw records and submits withdraw requests through logged-in POST calls, then
 * reports each outcome to WithdrawCallback observers through notifyObservers. reloadFirstPage and
 * loadNextPage share one currentPage counter, and loadPage's response callback rolls that counter
 * back when a page fails. Gson parses responses into BaseBean wrappers, and an empty body or a
 * parse exception becomes null.
 */
package app.mine.withdraw

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.common.HttpRequests
import app.common.ResponseHelper
import app.core.AppUrls
import app.account.AccountMgr
import app.core.FactoryRegistry
import cm.largeboard.bean.BaseBean
import cm.largeboard.bean.MineWithdrawBean
import cm.largeboard.bean.WithdrawOutBean
import cm.largeboard.bean.WithdrawRecordBean
import cm.largeboard.main.money.alert.BindWeChatAlert
import cm.lib.core.im.CMObserver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WithdrawPresenter : CMObserver<WithdrawCallback>(), WithdrawContract {

    private val firstPage = 1
    private var currentPage = firstPage

    override fun loadPage(page: Int) {
        HttpRequests.postRequestWithLogin(
            AppUrls.buildUrl(AppUrls.cashoutListPath),
            mapOf("page" to page, "page_size" to WithdrawContract.PAGE_SIZE)
        ) { response ->
            var recordsBean: BaseBean<List<WithdrawRecordBean>>? = try {
                val body = ResponseHelper.getResponseText(response)
                // An empty body skips parsing and yields null, which takes the failure branch
                // below.
                if (body.isEmpty()) null else
                    Gson().fromJson(body, object : TypeToken<BaseBean<List<WithdrawRecordBean>>>() {}.type)
            } catch (e: Exception) {
                null
            }

            if (ResponseHelper.isFailed(recordsBean)) {
                // The failed page is asked for again by the next loadNextPage.
                if (page == currentPage) currentPage = page - 1
                // isLaterPage comes from page > firstPage: page 1 gives false, page 2 gives true.
                notifyObservers { it.onRecordsLoaded(null, page > firstPage) }
                return@postRequestWithLogin
            }
            // This is reached only when isFailed returned false, and the list is delivered from
            // inside checkResponse's block, so observers may still get null if data is absent.
            ResponseHelper.checkResponse(recordsBean, "") {
                notifyObservers { it.onRecordsLoaded(recordsBean?.data, page > firstPage) }
            }
        }
    }

    override fun reloadFirstPage() {
        currentPage = firstPage
        loadPage(currentPage)
    }

    override fun loadNextPage() {
        // The counter advances before the request and is rolled back if loading fails.
        currentPage += 1
        loadPage(currentPage)
    }

    override fun submitWithdraw(
        bean: MineWithdrawBean, id: Int,
        type: Int, way: Int, activity: Activity
    ): Boolean {
        // A missing money value is sent as "0" rather than left out of the request.
        val money = bean.money ?: "0"
        val account = FactoryRegistry.getFactory().createInstance(AccountMgr::class.java)
        // For an account not bound for this way, the alert is shown and false is returned with no
        // request sent; true only means the request was started.
        if (!account.isBound(way)) {
            BindWeChatAlert(activity as AppCompatActivity).show()
            return false
        }
        val params = mapOf("money" to money, "type" to type, "way" to way, "money_id" to id)
        HttpRequests.postRequestWithLogin(AppUrls.buildUrl(AppUrls.cashoutPath), params) { response ->
            var withdrawBean: BaseBean<WithdrawOutBean>? = try {
                val responseText = ResponseHelper.getResponseText(response)
                if (responseText.isEmpty()) null else
                    Gson().fromJson(responseText, object : TypeToken<BaseBean<WithdrawOutBean>>() {}.type)
            } catch (e: Exception) {
                null
            }
            FactoryRegistry.getFactory().createInstance(AccountMgr::class.java).fetchAccountInfo()
            // Code 1 takes the result from the data status: status 1 is success, and any other or
            // missing status is a failure that carries whatever serial number came back.
            if (withdrawBean != null && withdrawBean.code == 1) {
                val outData = withdrawBean.data
                val success = outData?.status == 1
                notifyObservers { it.onWithdrawResult(success, bean, outData?.serial_number, type, false) }
                if (success) FactoryRegistry.getFactory().createInstance(AccountMgr::class.java).fetchAccountInfo()
            } else if ((withdrawBean != null && withdrawBean.code == 3200) ||
                (withdrawBean != null && withdrawBean.code == 3100)
            ) {
                // Codes 3200 and 3100 only show the bind alert and notify no observer.
                BindWeChatAlert(activity as AppCompatActivity).show()
            } else {
                // Every other case is reported as a failure, including a null bean from an empty
                // or unparsable body. Only code 3205 sets idCardNeeded: code 3205 gives true, code
                // 0 gives false.
                val idCardNeeded = withdrawBean != null && withdrawBean.code == 3205
                notifyObservers { it.onWithdrawResult(false, bean, "", type, idCardNeeded) }
            }
        }
        return true
    }

    override fun showBeans(list: ArrayList<MineWithdrawBean>?) {
        notifyObservers { it.onBeansLoaded(list) }
    }
}
