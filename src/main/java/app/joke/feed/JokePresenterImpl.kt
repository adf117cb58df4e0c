/*
 * Loads jokes page by page over HTTP, merges each joke's locally stored vote counts and collect
 * flag into the parsed list, and pushes the list to JokeListObserver subscribers through the
 * inherited notifyObservers. One page counter is shared by refresh, which resets it to 1, and
 * loadNextPage, which increments it. Each request captures the counter so that replies arriving
 * too late can be recognised. Votes and collect toggles skip the network and go straight to the
 * JokeStore, which also answers the count and state queries.
 */
package app.joke.feed

import app.common.HttpRequests
import app.common.ResponseHelper
import app.core.AppUrls
import app.core.FactoryRegistry
import app.scheduler.api.ObservableSource
import cm.largeboard.bean.BaseBean
import cm.largeboard.bean.JokeBean
import cm.lib.core.im.CMObserver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class JokePresenterImpl : CMObserver<JokeListObserver>(), JokePresenter {
    /**
     * The subclass keeps the full generic type, so Gson can parse BaseBean<List<JokeBean>> at
     * runtime rather than an erased List.
     */
    private class JokeListTypeToken : TypeToken<BaseBean<List<JokeBean>>>()

    /**
     * Last page requested. It starts at 1 and loadNextPage increments it before fetching, so page
     * 1 is fetched only through refresh.
     */
    private var page = 1

    /**
     * Obtained from FactoryRegistry when the presenter is built. It holds the per-id vote and
     * collect state that every query below reads.
     */
    private val store: JokeStore = FactoryRegistry.getInstance().createInstance(JokeStore::class.java)

    private fun loadJokes() {
        // Captured because page may change before the reply arrives. For example, if page 3 was
        // requested and refresh has since set page to 1, then 3 > 1 and that reply is dropped.
        val requestPage = page
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["page"] = requestPage
        params["pagesize"] = 10

        HttpRequests.postRequestWithLogin(
            AppUrls.buildUrl(AppUrls.jokeCoinPath),
            params
        ) { result ->
            // A later page asked for before a refresh comes too late: the refresh started over.
            if (requestPage > page) return@postRequestWithLogin
            // Empty text or any parse exception yields null, and handleBean and isNoMoreData then
            // receive null instead of a bean.
            val bean = try {
                val responseText = ResponseHelper.getResponseText(result)
                if (responseText.isNotEmpty()) {
                    Gson().fromJson<BaseBean<List<JokeBean>>>(
                        responseText,
                        JokeListTypeToken().type
                    )
                } else {
                    null
                }
            } catch (ignore: Exception) {
                null
            }
            ResponseHelper.handleBean(bean) {
                if (bean != null && bean.data != null) {
                    //list加载完设置下数据
                    bean.data.forEach {
                        // For an id never seen before, the store seeds a random count of 10 to 98
                        // and saves it, so the list and later votes work from the same stored
                        // number.
                        it.setGoodNum(store.getGoodNum(it.id))
                        it.badNum = store.getBadNum(it.id)
                        it.setCollect(store.isCollected(it.id))
                    }
                    // Page 1 replaces the list, later pages append.
                    if (requestPage == 1) {
                        notifyObservers(object : ObservableSource.Consumer<JokeListObserver> {
                            override fun accept(observer: JokeListObserver) {
                                observer.onRefreshJokes(bean.data)
                            }
                        })

                    } else {
                        notifyObservers(object : ObservableSource.Consumer<JokeListObserver> {
                            override fun accept(observer: JokeListObserver) {
                                observer.onMoreJokes(bean.data)
                            }
                        })
                    }

                }
            }
            // This check runs after handleBean whatever happened inside it, so the end-of-feed
            // signal is sent apart from the list events.
            if (ResponseHelper.isNoMoreData(bean)) {
                notifyObservers(NoMoreDataNotifier)
            }
        }
    }

    override fun loadNextPage() {
        // Incremented before the request, so the captured page is the new value. A reply for it
        // that lands after a refresh compares higher than page and is ignored.
        page++
        loadJokes()
    }

    override fun isCollected(id: Int): Boolean {
        return store.isCollected(id)
    }

    /**
     * Keeps the two votes exclusive. Voting up adds one to the good count unless the joke is
     * already good, and takes one back from the bad count if it was bad; voting down mirrors this.
     * Example: good 42 not voted and bad 17 voted; an up vote gives good 43 true and bad 16 false.
     * Repeating the same vote changes nothing. Counts go through toInt, so they depend on the
     * store returning digits.
     */
    override fun updateVote(id: Int, up: Boolean) {
        if (up) {
            //点好评的时候
            if (!store.isGood(id)) {
                val number = store.getGoodNum(id).toInt() + 1
                store.saveGoodStateAndNum(id, number, true)
            }
            if (store.isBad(id)) {
                val number = store.getBadNum(id).toInt() - 1
                store.saveBadStateAndNum(id, number, false)
            }
        } else {
            //点差评

            if (!store.isBad(id)) {
                val number = store.getBadNum(id).toInt() + 1
                store.saveBadStateAndNum(id, number, true)
            }
            if (store.isGood(id)) {
                val number = store.getGoodNum(id).toInt() - 1
                store.saveGoodStateAndNum(id, number, false)
            }

        }
    }

    override fun refresh() {
        // Reset before loading, so the reply counts as page 1 and replaces the list, while pending
        // replies for higher pages are discarded.
        page = 1
        loadJokes()
    }

    override fun toggleCollect(id: Int) {
        // Only the store changes here. JokeBeans already delivered keep the collect flag that was
        // copied into them at load time.
        store.setCollected(id, !store.isCollected(id))
    }

    override fun getBadNum(id: Int): String {
        return store.getBadNum(id)
    }

    override fun isBad(id: Int): Boolean {
        return store.isBad(id)
    }

    override fun getGoodNum(id: Int): String {
        return store.getGoodNum(id)
    }

    override fun isGood(id: Int): Boolean {
        return store.isGood(id)
    }

    /**
     * Stateless consumer shared by every end-of-feed notification.
     */
    private object NoMoreDataNotifier :
        ObservableSource.Consumer<JokeListObserver> {
        override fun accept(observer: JokeListObserver) {
            observer.onNoMoreData()
        }
    }
}
