/*
 * Cash-out screen that shows the balance, a row of withdrawal tiers to pick from, and the records
 * list, which grows page by page. The presenter and the account manager come from FactoryRegistry.
 * Once init registers this activity with observe, they push results back through the
 * WithdrawCallback and AccountListener methods here. The picked tier lives in selected, and a
 * submit needs one. A successful submit reloads the first page of records.
 */
package app.mine.withdraw

import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import app.account.AccountListener
import app.account.AccountMgr
import app.core.FactoryRegistry
import cm.largeboard.R
import cm.largeboard.base.BaseActivity
import cm.largeboard.bean.MineWithdrawBean
import cm.largeboard.bean.WithdrawRecordBean
import cm.largeboard.core.login.LoginService
import cm.largeboard.databinding.ActivityWithdrawBinding

/**
 * Cash-out: the balance, the tiers to pick from, and the records, ten a page.
 */
class WithdrawActivity : BaseActivity<ActivityWithdrawBinding>(), WithdrawCallback, AccountListener {

    companion object {
        const val TYPE_NORMAL = 1
    }

    private val presenter = FactoryRegistry.getInstance().createInstance(WithdrawContract::class.java)
    private val account = FactoryRegistry.getInstance().createInstance(AccountMgr::class.java)
    private var selected: MineWithdrawBean? = null

    override fun initViewBinding(inflater: LayoutInflater) = ActivityWithdrawBinding.inflate(inflater)

    override fun init() {
        presenter.observe(this, this)
        account.observe(this, this)
        viewBinding.tvWithdraw.setOnClickListener {
            val bean = selected
            if (bean == null) {
                Toast.makeText(this, R.string.withdraw_pick, Toast.LENGTH_SHORT).show()
            } else {
                // The result arrives later in onWithdrawResult, and the Boolean that
                // submitWithdraw returns is not looked at here.
                presenter.submitWithdraw(bean, bean.id, TYPE_NORMAL, LoginService.TYPE_WECHAT, this)
            }
        }
        viewBinding.tvMore.setOnClickListener { presenter.loadNextPage() }
        // Both loads start only after the observe calls above, so their results reach this
        // screen's callbacks.
        account.fetchAccountInfo()
        presenter.reloadFirstPage()
    }

    override fun showBalance(coinBalance: Long, moneyBalance: String) {
        viewBinding.tvBalance.text = getString(R.string.withdraw_balance, coinBalance, moneyBalance)
    }

    override fun onBeansLoaded(beans: ArrayList<MineWithdrawBean>?) {
        viewBinding.layoutTiers.removeAllViews()
        beans?.forEach { bean ->
            val tier = layoutInflater.inflate(R.layout.item_withdraw_tier, viewBinding.layoutTiers, false) as TextView
            tier.text = getString(R.string.withdraw_tier, bean.money)
            // Every pick rebuilds all tiers: the click stores the bean in selected and calls
            // onBeansLoaded again with the same list. Only the tier whose id matches selected is
            // then drawn selected.
            tier.isSelected = bean.id == selected?.id
            tier.setOnClickListener {
                selected = bean
                onBeansLoaded(beans)
            }
            viewBinding.layoutTiers.addView(tier)
        }
    }

    /** A later page is added below; page 1 replaces the rows. */
    override fun onRecordsLoaded(records: List<WithdrawRecordBean>?, isLaterPage: Boolean) {
        // Even with a null records list, page 1 still clears the old rows.
        if (!isLaterPage) viewBinding.layoutRecords.removeAllViews()
        records?.forEach { record ->
            val row = layoutInflater.inflate(R.layout.item_withdraw_record, viewBinding.layoutRecords, false) as TextView
            row.text = getString(R.string.withdraw_record, record.money, record.serial_number)
            viewBinding.layoutRecords.addView(row)
        }
    }

    override fun onWithdrawResult(success: Boolean, withdrawBean: MineWithdrawBean, serialNumber: String?,
                                  withdrawType: Int, idCardNeeded: Boolean) {
        Toast.makeText(this, if (success) R.string.withdraw_done else R.string.withdraw_failed, Toast.LENGTH_SHORT).show()
        if (success) presenter.reloadFirstPage()
    }
}
