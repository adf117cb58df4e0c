/*
 * Observable module contract for logging out and submitting feedback, with results delivered to
 * FeedbackListener observers.
 */
package app.video.feedback

import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

interface FeedbackView : BaseModule, ObservableSource<FeedbackListener> {
    fun logout()
    fun submitFeedback(text: String, contact: String)
}
