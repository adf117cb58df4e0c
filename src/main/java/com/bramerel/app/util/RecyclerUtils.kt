package com.bramerel.app.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView

object RecyclerUtils {
    /** Clips the view to rounded corners of the given radius in dp. */
    fun setRadius(view: View, radiusDp: Int) {
        val radius = radiusDp * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /** Clears what an earlier bind left on a recycled list: its adapter and layout manager. */
    fun reset(recyclerView: RecyclerView) {
        recyclerView.adapter = null
        recyclerView.layoutManager = null
    }
}
