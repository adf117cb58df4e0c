/*
 * Observer callbacks for task list loads, per-task completion and reward events, and failed
 * task-list requests.
 */
package app.task.gold

import cm.largeboard.bean.TaskBean

interface TaskListener {
    fun onTaskCompleted(task: TaskBean)
    fun onTaskListLoaded(tasks: List<TaskBean>)
    
    fun onTaskRewarded(task: TaskBean)
    fun onRateLimited(limited: Boolean)
}
