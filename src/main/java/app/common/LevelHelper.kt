package app.common

import cm.lib.utils.PrefsStore

/**
 * The stored font-size level; STANDARD until one is picked.
 */
object LevelHelper {

    private const val LEVEL_KEY = "font_level"

    @JvmStatic
    val level: Level
        get() {
            val name = PrefsStore.getString(LEVEL_KEY)
            return Level.values().firstOrNull { it.name == name } ?: Level.STANDARD
        }

    fun update(level: Level) {
        PrefsStore.putString(LEVEL_KEY, level.name)
    }
}
