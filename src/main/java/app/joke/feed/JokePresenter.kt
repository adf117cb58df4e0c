/*
 * Contract for the joke feed. Paging calls push their results to JokeListObserver subscribers,
 * while the vote, collect and count queries answer directly by joke id.
 */
package app.joke.feed

import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

interface JokePresenter : BaseModule, ObservableSource<JokeListObserver> {
    fun loadNextPage()
    fun isCollected(id: Int): Boolean
    fun updateVote(id: Int, up: Boolean)
    fun refresh()
    fun toggleCollect(id: Int)

    fun getBadNum(id: Int): String
    fun isBad(id: Int): Boolean

    fun getGoodNum(id: Int): String
    fun isGood(id: Int): Boolean
}
