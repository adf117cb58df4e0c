/*
 * Observer callback that receives a task result as a plain string.
 */
package app.reward.bridge

interface RewardCallback {
    fun onResult(taskResult: String)
}
