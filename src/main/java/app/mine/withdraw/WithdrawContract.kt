/*
 * Declares the withdraw module's operations: paged record loading with a fixed page size, withdraw
 * submission and bean publishing, whose results reach WithdrawCallback observers.
 */
package app.mine.withdraw

import android.app.Activity
import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource
import cm.largeboard.bean.MineWithdrawBean

interface WithdrawContract : BaseModule, ObservableSource<WithdrawCallback> {

    fun loadPage(page: Int)
    fun reloadFirstPage()
    fun loadNextPage()
    fun submitWithdraw(bean: MineWithdrawBean, id: Int, type: Int, way: Int, activity: Activity): Boolean
    fun showBeans(list: ArrayList<MineWithdrawBean>?)

    companion object {
        const val PAGE_SIZE = 10
    }
}
