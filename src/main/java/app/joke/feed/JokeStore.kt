/*
 * Local per-joke storage of the collect flag and of good and bad vote state with counts. Counts
 * are returned as strings, and both save methods default state to false.
 */
package app.joke.feed

import app.scheduler.api.BaseModule

interface JokeStore : BaseModule {
    fun setCollected(id: Int, collected: Boolean)
    fun isCollected(id: Int): Boolean
    fun saveBadStateAndNum(id: Int, num: Int, state: Boolean = false)
    fun saveGoodStateAndNum(id: Int, num: Int, state: Boolean = false)

    fun getBadNum(id: Int): String
    fun isBad(id: Int): Boolean

    fun getGoodNum(id: Int): String
    fun isGood(id: Int): Boolean
}
