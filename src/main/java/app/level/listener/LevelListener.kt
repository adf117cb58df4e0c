/*
 * Module that receives level changes and lets StateListeners subscribe to them.
 */
package app.level.listener

import app.common.Level
import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

interface LevelListener : BaseModule, ObservableSource<StateListener> {
    fun onLevelChanged(level: Level)
}
