package cm.largeboard.bean

/**
 * One cash-out tier: its id, the money it pays and the coins it costs.
 */
class MineWithdrawBean(val id: Int = 0, val money: String? = null, val coin: Long? = null)
