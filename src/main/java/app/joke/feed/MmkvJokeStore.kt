/*
 * Persists joke flags in an MMKV instance named joke_data, keyed by a prefix plus the joke id.
 * Collect flags are stored as plain booleans. Each vote kind is kept as one string holding the
 * state and the count separated by an underscore, and the read methods split that string apart
 * again.
 */
package app.joke.feed

import cm.lib.utils.PrefsStore
import com.tencent.mmkv.MMKV
import kotlin.random.Random

class MmkvJokeStore : JokeStore {
    val MMKVName = "joke_data"
    val store: MMKV = PrefsStore.getCustomMMkv(MMKVName)

    override fun setCollected(id: Int, collected: Boolean) {
        store.putBoolean("collect$id", collected)
    }

    override fun isCollected(id: Int) = store.getBoolean("collect$id", false)

    override fun saveBadStateAndNum(id: Int, num: Int, state: Boolean) {
        // Writes values such as "true _43". The space before the underscore is why isBad trims the
        // state part.
        store.putString("bad$id", "$state _$num")
    }

    override fun getBadNum(id: Int): String {
        val content = store.getString("bad$id", "false_0") ?: "null"
        if (content.isEmpty()) {
            return "0"
        }
        val number = content.split("_")[1]
        // A count of 0, including the default "false_0" for an unseen id, is replaced by a random
        // 10 to 98. That value is saved with state false, so the same number comes back
        // afterwards.
        return if (number == "0") {
            //初次查看,提供一个随机数
            val random = Random.nextInt(10, 99)
            store.putString("bad$id", "false_$random")
            random.toString()
        } else {
            number
        }
    }

    override fun isBad(id: Int): Boolean {
        val content = store.getString("bad$id", "false_0")
        if (content.isNullOrEmpty()) {
            return false
        }
        // Any text other than true, ignoring case, reads as false.
        return content.split("_")[0].trim().toBoolean()
    }

    override fun saveGoodStateAndNum(id: Int, num: Int, state: Boolean) {
        store.putString("good$id", "$state _$num")
    }

    override fun getGoodNum(id: Int): String {
        val content = store.getString("good$id", "false_0") ?: "null"
        if (content.isEmpty()) {
            return "0"
        }
        val number = content.split("_")[1]
        // Same seeding as getBadNum, applied under the good prefix.
        return if (number == "0") {
            //初次查看,提供一个随机数
            val random = Random.nextInt(10, 99)
            store.putString("good$id", "false_$random")
            random.toString()
        } else {
            number
        }
    }

    override fun isGood(id: Int): Boolean {
        val content = store.getString("good$id", "false_0")
        if (content.isNullOrEmpty()) {
            return false
        }
        return content.split("_")[0].trim().toBoolean()
    }

}
