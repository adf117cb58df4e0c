/*
 * Checks ResponseHelper's rules for response beans. Only a code-1 bean runs the success block, a
 * null response counts as failed, and a null bean or one with an empty data list counts as the end
 * of paging.
 */
package app.common

import cm.largeboard.bean.BaseBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseHelperTest {

    @Test
    fun onlyCodeOneRunsTheBlockAndAnEmptyPageEndsTheList() {
        var runs = 0
        ResponseHelper.handleBean(BaseBean(1, null, listOf("a"))) { runs++ }
        ResponseHelper.handleBean(BaseBean(0, "busy", listOf("a"))) { runs++ }
        ResponseHelper.checkResponse(null, "") { runs++ }
        ResponseHelper.handleBean(BaseBean<String>(3100, "not bound")) { runs++ }
        // Of the four calls, only the code-1 bean ran the block; code 0, code 3100 and a null
        // response all skipped it.
        assertEquals(1, runs)
        assertTrue(ResponseHelper.isFailed(null))
        assertFalse(ResponseHelper.isNoMoreData(BaseBean(1, null, listOf(1))))
        assertTrue(ResponseHelper.isNoMoreData(BaseBean(1, null, emptyList<Int>())))
        assertTrue(ResponseHelper.isNoMoreData(null))
        assertEquals("", ResponseHelper.getResponseText(null))
    }
}
