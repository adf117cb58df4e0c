package cm.largeboard.bean

/**
 * One cash-out record.
 */
class WithdrawRecordBean(val money: String? = null, val serial_number: String? = null, val create_time: String? = null)
