/*
 * Pairs tab views with content pages by index. Clicking tab child i calls selectTab(i), which
 * shows only page i of tabContent and marks only tab i selected. Pages arrive later through
 * addPage, which reapplies the current selection to them. showItemOptions only writes the item's
 * name into textItemName.
 */
package com.bramerel.app.main.make.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.kit.core.make.edit.layer.MpLayerItem
import com.bramerel.app.R

/** The layer editor's bottom bar: tabs over their pages (page i is child i of tabContent). */
class MPBottomToolBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var selectedTab = 0
        private set

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.mp_bottom_tool_bar, this, true)
        val tabs = findViewById<ViewGroup>(R.id.tabBar)
        // Listeners are bound once, after inflation, so only the tabs present in the inflated
        // layout get a click handler.
        for (i in 0 until tabs.childCount) tabs.getChildAt(i).setOnClickListener { selectTab(i) }
    }

    fun addPage(page: View) {
        findViewById<FrameLayout>(R.id.tabContent).addView(page)
        // Re-running the selection hides the new page unless its index equals selectedTab. With
        // selectedTab 0, the first page added becomes visible and later ones stay gone.
        selectTab(selectedTab)
    }

    /**
     * There is no range check. An index past the pages or tabs leaves every page gone and no tab
     * selected, while selectedTab still records that index.
     */
    fun selectTab(index: Int) {
        selectedTab = index
        val content = findViewById<FrameLayout>(R.id.tabContent)
        for (i in 0 until content.childCount) content.getChildAt(i).visibility = if (i == index) View.VISIBLE else View.GONE
        val tabs = findViewById<ViewGroup>(R.id.tabBar)
        for (i in 0 until tabs.childCount) tabs.getChildAt(i).isSelected = i == index
    }

    fun showItemOptions(item: MpLayerItem) {
        findViewById<TextView>(R.id.textItemName).text = item.name
    }
}
