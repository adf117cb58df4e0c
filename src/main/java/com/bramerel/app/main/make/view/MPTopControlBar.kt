/*
 * The back and forward views are enabled or disabled straight from their setters. The DIY label's
 * visibility comes from the private diy flag instead. setDIYState stores the flag and calls
 * refreshState, which shows textDiy only while the flag is true; init calls it once, so the label
 * starts gone.
 */
package com.bramerel.app.main.make.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bramerel.app.R

/** The layer editor's top bar: undo (back), redo (forward), the DIY mark and save (textSave). */
class MPTopControlBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var diy = false

    init {
        LayoutInflater.from(context).inflate(R.layout.mp_top_control_bar, this, true)
        refreshState()
    }

    fun setBackEnable(enable: Boolean) {
        findViewById<View>(R.id.textBack).isEnabled = enable
    }

    fun setForwardEnable(enable: Boolean) {
        findViewById<View>(R.id.textForward).isEnabled = enable
    }

    fun setDIYState(diy: Boolean) {
        this.diy = diy
        refreshState()
    }

    fun refreshState() {
        findViewById<TextView>(R.id.textDiy).visibility = if (diy) View.VISIBLE else View.GONE
    }
}
