/*
 * Holds a task list answer: its code, message and the tasks, which may be null.
 */
package cm.largeboard.bean

class TaskListBean(val code: Int = 0, val msg: String? = null, val data: List<TaskBean>? = null)
