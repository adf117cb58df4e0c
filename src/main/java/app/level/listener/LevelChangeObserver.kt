/*
 * Stores each new level in LevelHelper first, then notifies StateListener subscribers. They get no
 * level argument, so they must read LevelHelper to learn the new value.
 */
package app.level.listener

import app.common.Level
import app.common.LevelHelper
import app.scheduler.api.ObservableSource
import cm.lib.core.im.CMObserver

class LevelChangeObserver : CMObserver<StateListener>(), LevelListener {
    override fun onLevelChanged(level: Level) {
        LevelHelper.update(level)
        notifyObservers(ChangeNotifier)
    }

    private object ChangeNotifier : ObservableSource.Consumer<StateListener> {
        override fun accept(t: StateListener) {
            t.onStateChanged()
        }
    }
}
