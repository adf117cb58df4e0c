package cm.largeboard.bean

/**
 * One coin task of the task list; task_group is "daily_task" or "auto_task".
 */
class TaskBean(
    val id: Int = 0,
    val title: String? = null,
    val task_group: String? = null,
    val coin_subtype: Int? = null,
    val coin: Long? = null,
    val icon_url: String? = null,
    val button_txt: String? = null,
    val task_count: Int? = null,
    val use_times: Int? = null,
    val isNeedTake: Boolean = false
)
