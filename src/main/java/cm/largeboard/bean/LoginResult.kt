/*
 * Holds the login answer's access token and user device id, both nullable.
 */
package cm.largeboard.bean

class LoginResult(val access_token: String? = null, val user_device_id: String? = null)
