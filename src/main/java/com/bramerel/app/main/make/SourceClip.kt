package com.bramerel.app.main.make

/** What the manual cut-out starts from: the original photo and, when there is one, a cut-out. */
class SourceClip(val pathOrigin: String?, val pathClip: String?)
