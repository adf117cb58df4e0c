/*
 * Observable module contract for loading tasks, querying them by coin subtype and claiming
 * rewards, with TaskListener observers notified of outcomes.
 */
package app.task.gold

import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource
import cm.largeboard.bean.TaskBean

interface TaskContract : BaseModule, ObservableSource<TaskListener> {
    fun getAutoTask(): TaskBean?
    fun loadTasks(forceRefresh: Boolean)
    fun canTakeSubtype(subtype: Int?): Boolean
    fun enableSubtype(subtype: Int?)
    fun getNextTakeableTask(): TaskBean?
    fun takeCoinReward(coinSubtype: Int?)
    fun isSubtypeEnabled(subtype: Int?): Boolean
    fun loadAutoTasks()
    fun refreshTasks()

    /**
     * SUBTYPE_3 and SUBTYPE_3_ALT are both 3, so they key the same subtype entry, and the two
     * group strings are compared with each task's task_group.
     */
    companion object {
        const val SUBTYPE_1 = 1
        const val SUBTYPE_3_ALT = 3
        const val SUBTYPE_4 = 4
        const val NO_SUBTYPE = -1
        const val SUBTYPE_5 = 5
        const val SUBTYPE_2 = 2
        const val SUBTYPE_3 = 3
        const val AUTO_TASK_GROUP = "auto_task"
        const val DAILY_TASK_GROUP = "daily_task"
    }
}
