package cm.largeboard.main

import android.content.Intent
import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import app.account.AccountListener
import app.account.AccountMgr
import app.ad.config.AdConfig
import app.common.HttpRequests
import app.common.ResponseHelper
import app.core.AppUrls
import app.core.FactoryRegistry
import app.fragment.FragmentLifecycleListener
import app.joke.JokeFragment
import app.mine.withdraw.WithdrawActivity
import app.registry.ServiceRegistry
import app.reward.ad.RewardAdApi
import app.task.gold.TaskListener
import app.task.gold.TaskContract
import base.app.update.UpdateInfo
import cm.largeboard.R
import cm.largeboard.bean.BaseBean
import cm.largeboard.base.BaseActivity
import cm.largeboard.bean.TaskBean
import cm.largeboard.databinding.ActivityMainBinding
import cm.largeboard.main.money.alert.NewUserAlert
import cm.largeboard.main.money.alert.TaskAlert
import cm.logic.update.UpdateAppDialog
import com.bramerel.app.main.dialog.HotGuideDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The main screen: the joke feed under the coin balance. A new user's first visit shows the
 * new-user alert, then the next takeable task. While the cloud config allows it, the photo
 * editor's hot guide offers its next feature.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), AccountListener, TaskListener {

    private val account = FactoryRegistry.getInstance().createInstance(AccountMgr::class.java)
    private val tasks = FactoryRegistry.getInstance().createInstance(TaskContract::class.java)
    private var alertsStarted = false

    override fun initViewBinding(inflater: LayoutInflater) = ActivityMainBinding.inflate(inflater)

    override fun init() {
        if (supportFragmentManager.findFragmentById(R.id.layout_content) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.layout_content, JokeFragment()).commitNow()
        }
        // The fragment timer logs how long the feed is shown.
        ServiceRegistry.getInstance().get(FragmentLifecycleListener::class.java)
            .registerCallbacks(supportFragmentManager.findFragmentById(R.id.layout_content), supportFragmentManager)
        viewBinding.tvWithdraw.setOnClickListener { startActivity(Intent(this, WithdrawActivity::class.java)) }
        account.observe(this, this)
        tasks.observe(this, this)
        account.fetchAccountInfo()
        checkUpdate()
        if (ServiceRegistry.getInstance().get(AdConfig::class.java).isMainDialogShow() && HotGuideDialog.guideType != -1) {
            // Posted: a CMDialog shows only once the screen is at least CREATED.
            viewBinding.root.post { HotGuideDialog(this).show() }
        }
    }

    /** Asks the backend for an update; one on offer shows its dialog. */
    private fun checkUpdate() {
        HttpRequests.postRequestWithLogin(AppUrls.buildUrl("${AppUrls.apiBasePath}app_update"), emptyMap()) { response ->
            val bean: BaseBean<UpdateInfo?>? = try {
                Gson().fromJson(ResponseHelper.getResponseText(response), object : TypeToken<BaseBean<UpdateInfo?>>() {}.type)
            } catch (e: Exception) {
                null
            }
            ResponseHelper.handleBean(bean) { bean?.data?.let { UpdateAppDialog(this, it).show() } }
        }
    }

    override fun showBalance(coinBalance: Long, moneyBalance: String) {
        viewBinding.tvBalance.text = getString(R.string.withdraw_balance, coinBalance, moneyBalance)
        if (alertsStarted) return
        alertsStarted = true
        if (account.isNewerRed) {
            // The dialog also closes when the screen goes: only a dismissal on a live screen goes on.
            NewUserAlert(this).apply {
                setOnDismissListener { if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) tasks.loadTasks(true) }
            }.show()
        } else {
            tasks.loadTasks(true)
        }
    }

    override fun onTaskListLoaded(tasks: List<TaskBean>) = showTaskAlert()

    private fun showTaskAlert() {
        val task = tasks.getNextTakeableTask() ?: return
        TaskAlert(this, task, { showTaskAlert() }) {
            FactoryRegistry.getInstance().createInstance(RewardAdApi::class.java)
                .showReward(this, "task_${task.id}", "task_pop", "task_pop") { rewarded ->
                    if (rewarded) {
                        tasks.enableSubtype(task.coin_subtype)
                        tasks.takeCoinReward(task.coin_subtype)
                    }
                }
        }.show()
    }

    /** Claims the task's coins from the backend; once it accepts, the balance is read again. */
    override fun onTaskRewarded(task: TaskBean) {
        val params = mapOf("task_id" to task.id, "coin_subtype" to (task.coin_subtype ?: 0))
        HttpRequests.postRequestWithLogin(AppUrls.buildUrl(AppUrls.receiveCoinPath), params) { response ->
            val bean = ResponseHelper.readBean(response)
            ResponseHelper.checkResponse(bean, "") {
                Toast.makeText(this, getString(R.string.task_rewarded, task.title), Toast.LENGTH_SHORT).show()
                account.fetchAccountInfo()
            }
        }
    }

    override fun onTaskCompleted(task: TaskBean) {}

    override fun onRateLimited(limited: Boolean) {}
}
