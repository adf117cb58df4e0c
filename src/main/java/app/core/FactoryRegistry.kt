/*
 * Process-wide registry that maps service interfaces to implementation classes, which BaseRegistry
 * then resolves. A single instance is created in the companion and returned by both getFactory and
 * getInstance. Its init block fills bindings with each interface, its implementation and an empty
 * instance slot. The Application and any fallback registries come in through bind, which must run
 * before anything reads application.
 */
package app.core

import android.app.Application
import app.account.AccountMgr
import app.account.AccountMgrImpl
import app.bind.BindPresenter
import app.bind.BindView
import app.charge.ChargeMgr
import app.home.HomePresenter
import app.home.HomeView
import app.joke.feed.JokePresenter
import app.joke.feed.JokePresenterImpl
import app.joke.feed.JokeStore
import app.joke.feed.MmkvJokeStore
import app.level.listener.LevelChangeObserver
import app.level.listener.LevelListener
import app.misc.MiscPresenter
import app.misc.MiscView
import app.mine.withdraw.WithdrawPresenter
import app.mine.withdraw.WithdrawContract
import app.reward.ad.RewardAdApi
import app.reward.ad.RewardAdController
import app.reward.bridge.RewardBridge
import app.reward.bridge.RewardBridgeImpl
import app.scheduler.BaseRegistry
import app.scheduler.api.Tag
import app.task.gold.TaskPresenter
import app.task.gold.TaskContract
import app.video.feedback.FeedbackPresenter
import app.video.feedback.FeedbackView
import cm.largeboard.core.charge.ChargeMgrImpl
import cm.largeboard.core.login.LoginMgr
import cm.largeboard.core.login.LoginService

class FactoryRegistry : BaseRegistry() {

    /**
     * lateinit: reading it before bind receives the Application throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    companion object {
        /**
         * Lets callers such as AppUrls.deviceId reach the Application without holding the
         * registry.
         */
        val application: Application
            get() = getFactory().application

        @JvmStatic
        fun getInstance(): FactoryRegistry {
            return getFactory()
        }

        /**
         * Created eagerly when the companion loads, so the init registrations run exactly once.
         */
        private val sInstance = FactoryRegistry()

        fun getFactory() = sInstance

        /**
         * Hands the registry what the application starts with: the Application itself, and the
         * registries that lookups missing here fall back to (one of each kind, the latest).
         */
        @JvmStatic
        fun bind(target: Any) {
            // Arguments of any other type are ignored; a replaced registry moves to the end of the
            // fallback order.
            when (target) {
                is Application -> sInstance.application = target
                is BaseRegistry -> sInstance.fallbacks.apply { removeAll { it.javaClass == target.javaClass } }.add(target)
            }
        }
    }

    init {

        // Assigned before the register calls because register writes into it.
        bindings = HashMap()

        // Each interface gets one implementation here; because bindings is a map, registering the
        // same interface again would replace its entry.
        register(HomeView::class.java, HomePresenter::class.java)
        register(FeedbackView::class.java, FeedbackPresenter::class.java)
        register(BindView::class.java, BindPresenter::class.java)
        register(RewardBridge::class.java, RewardBridgeImpl::class.java)
        register(AccountMgr::class.java, AccountMgrImpl::class.java)
        register(ChargeMgr::class.java, ChargeMgrImpl::class.java)
        register(RewardAdApi::class.java, RewardAdController::class.java)
        register(TaskContract::class.java, TaskPresenter::class.java)
        register(WithdrawContract::class.java, WithdrawPresenter::class.java)
        register(LevelListener::class.java, LevelChangeObserver::class.java)
        register(JokePresenter::class.java, JokePresenterImpl::class.java)
        register(MiscView::class.java, MiscPresenter::class.java)
        register(LoginService::class.java, LoginMgr::class.java)
        register(JokeStore::class.java, MmkvJokeStore::class.java)
    }

    // Maps an interface to its implementation classes, with an empty instance slot for each
    private fun <T : Tag> register(clazz: Class<T>, vararg impls: Class<out T>) {
        // Example: one implementation gives a one-element class array and a one-element array of
        // nulls, so slot i pairs with impls[i].
        bindings[clazz] = BaseRegistry.Binding(arrayOf(*impls), arrayOfNulls<Tag>(impls.size))
    }

}
