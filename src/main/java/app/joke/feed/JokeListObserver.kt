/*
 * Callback base with no-op defaults, so subscribers override only the joke-feed events they need.
 */
package app.joke.feed

import cm.largeboard.bean.JokeBean

open class JokeListObserver {
    open fun onNoMoreData() {}
    open fun onMoreJokes(list: List<JokeBean>) {}

    open fun onRefreshJokes(list: List<JokeBean>) {}

}
