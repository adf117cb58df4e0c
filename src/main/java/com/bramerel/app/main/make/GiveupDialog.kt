package com.bramerel.app.main.make

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.bramerel.app.R

/** Asks whether to leave the layer editor: discard the work, or save it first. */
class GiveupDialog(context: Context) : AppCompatDialog(context) {
    var onDiscard: () -> Unit = {}
    var onSave: () -> Unit = {}

    init {
        setContentView(R.layout.dialog_giveup)
        findViewById<View>(R.id.btnDiscard)?.setOnClickListener { onDiscard() }
        findViewById<View>(R.id.btnSave)?.setOnClickListener { onSave() }
    }
}
