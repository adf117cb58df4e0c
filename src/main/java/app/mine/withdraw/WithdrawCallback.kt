package app.mine.withdraw

import cm.largeboard.bean.MineWithdrawBean
import cm.largeboard.bean.WithdrawRecordBean

/**
 * Results reach the app through these callbacks, and every method has an empty default body.
 */
interface WithdrawCallback {

    fun onBeansLoaded(beans: ArrayList<MineWithdrawBean>?) {}

    /**
     * isLaterPage is true for any page after the first, even when the page failed.
     */
    fun onRecordsLoaded(records: List<WithdrawRecordBean>?, isLaterPage: Boolean) {}

    /**
     * @param success      提现是否成功
     * @param withdrawBean 当前选中的提现档位
     * @param serialNumber 服务器返回的订单号，失败时为空字符串
     * @param withdrawType 提现类型
     * @param idCardNeeded 失败时返回码是否为 3205
     */
    fun onWithdrawResult(
        success: Boolean,
        withdrawBean: MineWithdrawBean,
        serialNumber: String?,
        withdrawType: Int,
        idCardNeeded: Boolean
    ) {}
}
