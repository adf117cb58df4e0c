package app.bgimage.download

/**
 * Every hook has an empty default, so listeners override only what they need.
 */
interface DownloadCallback {
    fun onResult(path: String?) {

    }

    fun onProgress(progress: Double) {

    }

    fun onNeedEncrypt(needEncrypt: Boolean) {

    }

    fun onComplete() {

    }

    fun onProgressRange(start: Int, end: Int) {

    }

    /** A download failed; the listener may offer to try again. */
    fun onTryAgain() {
    }
}
