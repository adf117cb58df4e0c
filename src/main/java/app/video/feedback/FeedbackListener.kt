/*
 * Callbacks for feedback outcomes; both have empty default bodies, so implementers override only
 * what they need.
 */
package app.video.feedback

interface FeedbackListener {
    fun onResult(succeed: Boolean) = Unit
    fun onClosed(closed: Boolean) {}
}
