package cm.largeboard.bean

/**
 * A cash-out's answer: status 1 when paid, with its serial number.
 */
class WithdrawOutBean(val status: Int = 0, val serial_number: String? = null)
