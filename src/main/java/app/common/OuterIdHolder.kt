/*
 * Returns an id kept in PrefsStore, creating and storing one when the stored value is empty.
 */
package app.common

import android.text.TextUtils
import cm.lib.utils.PrefsStore
import java.util.UUID

object OuterIdHolder {

    private val OUTER_ID_KEY: String = "outer_id_key"

    fun getOuterId(): String {
        var outerId: String = PrefsStore.getString(OUTER_ID_KEY)
        if (TextUtils.isEmpty(outerId)) {
            // With dashes removed a UUID has 32 hex digits; the first 16 are kept.
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
            PrefsStore.putString(OUTER_ID_KEY, outerId)
        }
        return outerId
    }

    fun getOuterIdKey() = OUTER_ID_KEY
}
