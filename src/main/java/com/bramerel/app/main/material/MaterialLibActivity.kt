/*
 * Lists the materials of one source at a time, appending rows as pages arrive. Each of the three
 * tab buttons sets source to its index (0, 1 or 2), resets page to 1, clears material_list and
 * loads. btn_more increments page and loads again into the same list. Every picture becomes a
 * button whose tap hands its URL to download; the resulting path is kept in downloadedPath and
 * shown in a toast.
 */
package com.bramerel.app.main.material

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.edit.imagetype.MaterialLibViewModel
import com.bramerel.app.R

/**
 * The material library: matting, sticker and soup materials a page at a time; a tap downloads
 * one into the materials folder.
 */
class MaterialLibActivity : AppCompatActivity() {

    val viewModel: MaterialLibViewModel by viewModels()
    /**
     * Index into the tabs array in onCreate. It is passed both to fetchMaterialData and to
     * downloadMaterialImage.
     */
    var source = 0
    var page = 1
    var downloadedPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_lib)
        val tabs = intArrayOf(R.id.tab_matting, R.id.tab_sticker, R.id.tab_soup)
        tabs.forEachIndexed { index, id ->
            findViewById<Button>(id).setOnClickListener {
                source = index
                page = 1
                findViewById<LinearLayout>(R.id.material_list).removeAllViews()
                loadPage()
            }
        }
        findViewById<Button>(R.id.btn_more).setOnClickListener { page++; loadPage() }
        loadPage()
    }

    fun loadPage() {
        val list = findViewById<LinearLayout>(R.id.material_list)
        // Each call registers another observer, and the list is not cleared here, so every page's
        // rows are appended after the earlier ones.
        viewModel.fetchMaterialData(source, 0, page).observe(this) { item ->
            findViewById<Button>(R.id.btn_more).isEnabled = item?.has_next == true
            if (item == null) {
                Toast.makeText(this, R.string.material_failed, Toast.LENGTH_SHORT).show()
                return@observe
            }
            for (category in item.category_list.orEmpty()) {
                for (group in category.group_list.orEmpty()) {
                    val title = TextView(this)
                    title.text = "${category.category_name} / ${group.group_name}"
                    list.addView(title)
                    for (pic in group.pic_list.orEmpty()) {
                        val button = Button(this)
                        // A lock of exactly 1 picks the locked label, and any other value shows
                        // the material as free. pic_id fills the label's format argument.
                        button.text = getString(if (pic.lock == 1) R.string.material_locked else R.string.material_free, pic.pic_id)
                        button.setOnClickListener { download(pic.pic_url) }
                        list.addView(button)
                    }
                }
            }
        }
    }

    private fun download(url: String?) {
        // A picture without a URL does nothing when tapped.
        if (url == null) return
        viewModel.downloadMaterialImage(url, source).observe(this) { path ->
            downloadedPath = path
            val text = if (path == null) getString(R.string.material_failed) else getString(R.string.material_saved, path)
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }
}
