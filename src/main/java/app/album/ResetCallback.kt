package app.album

import app.scheduler.api.ObservableSource

/**
 * A stateless consumer that calls reset on the PhotoSelectCallback it is given.
 */
object ResetCallback : ObservableSource.Consumer<PhotoSelectCallback>{
    override fun accept(t: PhotoSelectCallback) {
        t.reset()
    }
}
