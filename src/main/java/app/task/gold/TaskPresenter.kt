/*
 * Fetches the task list over an authenticated POST, caches it, and lets callers query and claim
 * coin rewards by subtype, reporting each outcome to TaskListener observers through
 * notifyObserversLater. loadTasks and loadAutoTasks hit the same endpoint, but only loadTasks
 * stores the list in taskList. getAutoTask, getNextTakeableTask, takeCoinReward and canTakeSubtype
 * read that list, so they return null or false, or do nothing, until a loadTasks call succeeds. A
 * per-subtype enable map gates rewards: subtype 1 starts enabled, other subtypes need
 * enableSubtype, and subtype 3 switches itself off after each reward.
 */
package app.task.gold

import app.common.HttpRequests
import app.common.ResponseHelper
import app.core.AppUrls
import app.task.gold.TaskContract.Companion.AUTO_TASK_GROUP
import app.task.gold.TaskContract.Companion.DAILY_TASK_GROUP
import app.task.gold.TaskContract.Companion.SUBTYPE_1
import app.task.gold.TaskContract.Companion.SUBTYPE_3
import cm.largeboard.bean.TaskBean
import cm.largeboard.bean.TaskListBean
import cm.lib.core.im.CMObserver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TaskPresenter : CMObserver<TaskListener>(), TaskContract {
        /**
         * Only subtype 1 is enabled at start; a subtype missing from the map counts as disabled,
         * because lookups compare with true.
         */
        private var subtypeEnabled = mutableMapOf<Int, Boolean>(SUBTYPE_1 to true)
        /**
         * Null until the first successful loadTasks; each later success replaces it with
         * response.data, which may itself be null.
         */
        private var taskList: List<TaskBean>? = null
    override fun loadTasks(forceRefresh: Boolean) {
        // Created per call and filled inside the response callback, so overlapping requests each
        // deliver their own list.
        val dailyTasks = mutableListOf<TaskBean>()
        val body = emptyMap<String, Any>()
        HttpRequests.postRequestWithLogin(
            AppUrls.buildUrl(AppUrls.taskListPath),
            body
        ) { result ->
            var response: TaskListBean? = null
            // An empty body or a parse exception leaves response null, which falls through to the
            // failure branch below.
            try {
                val json = ResponseHelper.getResponseText(result)
                if (json.isNotEmpty()) {
                    val type = object : TypeToken<TaskListBean>() {}.type
                    response = Gson().fromJson<TaskListBean>(json, type)
                }
            } catch (_: Exception) {
            }
            // Code 1 is the only success code. Any other code, or a null response, sends
            // onRateLimited with true only for code 1022; for example, code 0 or a parse failure
            // sends false.
            if (response != null && response.code == 1) {
                // The whole list is stored before filtering, so the query methods see tasks from
                // every group.
                taskList = response.data
                response.data?.forEach {  task ->
                    if (task.task_group == DAILY_TASK_GROUP) {
                        dailyTasks.add(task)
                    }
                    // With forceRefresh set, each auto_task entry also produces its own
                    // onTaskCompleted notification.
                    if (forceRefresh && task.task_group == AUTO_TASK_GROUP) {
                        notifyObserversLater { listener ->
                            listener.onTaskCompleted(task)
                        }
                    }
                }
                // Listeners receive only daily_task entries, and an empty list is still delivered
                // when none match.
                notifyObserversLater { listener ->
                    listener.onTaskListLoaded(dailyTasks)
                }
                
            } else {
                notifyObserversLater { listener ->
                    listener.onRateLimited(response?.code == 1022)
                }
            }
        }
    }
    /**
     * Picks uniformly at random among tasks with isNeedTake set that are outside the auto_task
     * group; with three such tasks, nextInt(3) yields index 0, 1 or 2. Returns null when taskList
     * is null or no task qualifies.
     */
    override fun getNextTakeableTask(): TaskBean? {
        val takeableTasks = mutableListOf<TaskBean>()
        taskList?.forEach { task ->
            if (task.isNeedTake && task.task_group != AUTO_TASK_GROUP) {
                takeableTasks.add(task)
            }
        }
        val taskCount = takeableTasks.size
        var task: TaskBean? = null
        // The guard is needed because Random.nextInt(0) throws.
        if (taskCount > 0) {
            val randomIndex = kotlin.random.Random.nextInt(taskCount)
            task = takeableTasks[randomIndex]
        }
        return task
    }

    /**
     * Null is ignored, and enabling an already enabled subtype changes nothing.
     */
    override fun enableSubtype(subtype: Int?) {
        if (subtype != null) {
            subtypeEnabled[subtype] = true
        }
    }
    override fun refreshTasks() {
        // Passes false, so a refresh does not resend auto_task completions.
        loadTasks(false)
    }
    /**
     * Uses the same request as loadTasks but leaves taskList untouched and stays silent on
     * failure; on code 1 it sends onTaskCompleted for each auto_task entry.
     */
    override fun loadAutoTasks() {
        val body = emptyMap<String, Any>()
        HttpRequests.postRequestWithLogin(
            AppUrls.buildUrl(AppUrls.taskListPath),
            body
        ) { result ->
            var response: TaskListBean? = null
            try {
                val json = ResponseHelper.getResponseText(result)
                if (json.isNotEmpty()) {
                    val type = object : TypeToken<TaskListBean>() {}.type
                    response = Gson().fromJson<TaskListBean>(json, type)
                }
            } catch (_: Exception) {
            }
            if (response == null) {
                return@postRequestWithLogin
            } else if (response.code != 1) {
                return@postRequestWithLogin
            } else {
                response.data?.forEach { task ->
                    if (task.task_group == AUTO_TASK_GROUP) {
                        notifyObserversLater { listener ->
                            listener.onTaskCompleted(task)
                        }
                    }
                }
            }
        }
    }
    /**
     * A null subtype, a missing entry or an entry set to false all report false.
     */
    override fun isSubtypeEnabled(subtype: Int?): Boolean {        
        if (subtype != null) {
            return subtypeEnabled[subtype] == true
        } else {
            return false
        }
    }
    /**
     * Returns the first auto_task entry in list order, or null when there is none or the list is
     * not loaded.
     */
    override fun getAutoTask(): TaskBean? {
        taskList?.forEach { task ->
            if (task.task_group == AUTO_TASK_GROUP) {
                return task
            }
        }
        return null
    }
    /**
     * Returns at once unless the subtype is enabled; a null subtype finds no entry and also
     * returns. Each matching task with isNeedTake gets its own onTaskRewarded, so two such tasks
     * of one subtype give two notifications.
     */
    override fun takeCoinReward(coinSubtype: Int?) {
        val subtypeEnabled = this.subtypeEnabled[coinSubtype]
        if (subtypeEnabled != true) {
            return
        }
        // The enabled check runs once before the loop, so switching subtype 3 off here does not
        // stop later matches in this same call.
        taskList?.forEach { task ->
            if (coinSubtype == task.coin_subtype && task.isNeedTake) {
                // subtype 3 stays disabled after a reward until it is enabled again
                if (coinSubtype == SUBTYPE_3) {
                    this.subtypeEnabled[SUBTYPE_3] = false
                }
                notifyObserversLater { listener ->
                    listener.onTaskRewarded(task)
                }
            }
        }
    }   
    /**
     * Only the first task whose coin_subtype equals subtype decides the result, and later tasks
     * with that subtype are never checked. A null subtype can match a task with a null
     * coin_subtype, but isSubtypeEnabled(null) then yields false. No list, or no match, also gives
     * false.
     */
    override fun canTakeSubtype(subtype: Int?): Boolean {
        taskList?.forEach { task ->
            if (subtype == task.coin_subtype) {
                return task.isNeedTake && isSubtypeEnabled(subtype)
            }
        }
        return false            
    }

}
