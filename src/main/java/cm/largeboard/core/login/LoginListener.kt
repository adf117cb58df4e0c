/*
 * Callbacks for login outcomes, each given the login type. Only success has to be implemented.
 */
package cm.largeboard.core.login

interface LoginListener {
    fun onLoginSuccess(type: Int)

    /** Default does nothing. */
    fun onLoginFailed(type: Int, msg: String) {}
}
