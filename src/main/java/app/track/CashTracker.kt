/*
 * Reports cash-out, task, WeChat-login, back-key and reading events straight to EventTracker,
 * naming the page in each call instead of extending BaseTracker. Task types go through toKind
 * before being reported, and some events attach JSON built with EventJson.
 */
package app.track

import app.common.TaskTimeHolder
import app.lib.utils.EventJson
import app.lib.utils.EventTracker
import org.json.JSONObject

object CashTracker {

    // 任务类型转为上报的 kind
    private fun toKind(type: Int): Int {
        // Maps task types to kinds, e.g. type 4 gives kind 2 and type 3 stays 3; any unmapped
        // type, such as 1, yields -1.
        return when (type) {
            2 -> 1
            4 -> 2
            3 -> 3
            5 -> 4
            else -> -1
        }
    }

    fun reportCashPopShow() {
        EventTracker.track("cash_pop", "show", null)
    }

    /**
     *金额界面详情里的“领取”
     */
    fun reportAmountClick(amountName: String) {
        // The amount name is sent under amount_name, the same key reportAmountPopShow uses.
        val data = JSONObject()
        EventJson.put(data, "amount_name", amountName)

        EventTracker.track("cash_out", "get_click", data)
    }

    /**
     *提现规则
     */
    fun reportRuleClick() {
        EventTracker.track("cash_out", "rule_click", null)
    }

    /**
     *提现到账记录
     */
    fun reportNoteClick() {
        EventTracker.track("cash_out", "note_click", null)
    }

    /**
     *提现任务展示
     */
    fun reportTaskShow(reward: Boolean) {
        val data = JSONObject()
        // The boolean is sent as 1 or 0, not as true or false.
        EventJson.put(data, "reward", if (reward) 1 else 0)
        EventTracker.track("task", "show", data)
    }

    /**
     *任务点击
     */
    fun reportTaskClick(type: Int, first: Boolean = false) {
        val data = JSONObject()
        // first overrides the type: kind 5 is sent, a value toKind never returns. For type 2
        // without first, kind is 1.
        EventJson.put(data, "kind", if (first) 5 else toKind(type))
        // Only type 4 adds the current time from TaskTimeHolder.timer; reportTaskTipShow does the
        // same.
        if (type == 4) {
            EventJson.put(data, "time", TaskTimeHolder.timer.getTime())
        }
        EventTracker.track("task", "click", data)
    }

    /**
     *点击提现轮次任务列表的“提现”
     */
    fun reportTaskCashOutClick() {
        EventTracker.track("task", "cash_out_click", null)
    }

    /**
     *点击“领取”任务奖励
     */
    fun reportTaskGetClick(kind: Int) {
        val data = JSONObject()
        // The argument is reported under num, not kind, and is not passed through toKind.
        EventJson.put(data, "num", kind)
        EventTracker.track("task", "get_click", data)
    }

    /**
     *微信登录弹窗展示
     */
    fun reportWechatPopShow() {
        EventTracker.track("wechat_pop", "show", null)
    }

    /**
     *微信弹窗关闭或转去登录
     */
    fun reportWechatPopClick(cancel: Boolean) {
        val data = JSONObject()
        // cancel true sends close, false sends turned.
        EventJson.put(data, "type", if (cancel) "close" else "turned")
        EventTracker.track("wechat_pop", "click", data)
    }

    /**
     *微信弹窗结果
     */
    fun reportWechatPopFinish(success: Boolean) {
        val data = JSONObject()
        EventJson.put(data, "result", if (success) 1 else 0)
        EventTracker.track("wechat_pop", "finish", data)
    }

    /**
     *金额点击进入提现弹窗
     */
    fun reportAmountPopShow(amountName: String) {
        val data = JSONObject()
        EventJson.put(data, "amount_name", amountName)
        EventTracker.track("cash_out_pop", "show", data)
    }

    /**
     * 返回键弹窗展示
     */
    fun reportBackDialogShow() {
        EventTracker.track("back_dialog", "show", null)
    }

    /**
     * 返回键弹窗点击
     */
    fun reportBackDialogClick() {
        EventTracker.track("back_dialog", "click", null)
    }

    /**
     * 返回键弹窗点击关闭按钮
     */
    fun reportBackDialogClose() {
        EventTracker.track("back_dialog", "close", null)
    }

    /**
     * 任务弹窗展示及按钮(0 cancel, 1 go, 2 change)
     */
    fun reportTaskPopShow(type: Int, button: Int) {
        // Button 1 sends go; any value outside 0 to 2 sends an empty string.
        val desc = when (button) {
            0 -> "cancel"
            1 -> "go"
            2 -> "change"
            else -> ""
        }
        val data = JSONObject()
        EventJson.put(data, "kind", toKind(type))
        EventJson.put(data, "button", desc)

        EventTracker.track("task_pop", "show", data)
    }

    // 任务弹窗展示
    fun reportTaskPopKindShow(kind: Int) {
        val data = JSONObject()
        // The parameter named kind is treated as a task type and mapped by toKind.
        EventJson.put(data, "kind", toKind(kind))

        EventTracker.track("task_pop", "show", data)
    }


    /**
     * 任务规则提示弹窗展示
     */
    fun reportTaskTipShow(type: Int, num: Int?) {
        val data = JSONObject()
        EventJson.put(data, "kind", toKind(type))
        // num is nullable and passed to EventJson.put as given.
        EventJson.put(data, "num", num)
        if (type == 4) {
            EventJson.put(data, "time", TaskTimeHolder.timer.getTime())
        }
        EventTracker.track("task_tip", "show", data)
    }

    /**
     * 统计金币阅读时长数据
     */
    fun reportReadShow() {
        EventTracker.track("read", "show", null)
    }

    fun reportReadFinish(readtime: Int) {
        val data = JSONObject()
        // Reading time is sent as an Int under readtime, the key the other trackers use with Long
        // values.
        EventJson.put(data, "readtime", readtime)
        EventTracker.track("read", "finish", data)
    }
}
