package cm.largeboard.bean

/** The reward backend's envelope: code 1 means success. */
class BaseBean<T>(val code: Int = 0, val msg: String? = null, val data: T? = null)
