/*
 * A single callback reporting a permission request's outcome with its granted and denied lists.
 */
package app.permission

interface PermissionCallback {
    fun onPermissionResult(allGranted: Boolean, granted: List<String>, denied: List<String>)
}
