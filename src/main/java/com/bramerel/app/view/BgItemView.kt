/*
 * Shows one background choice as a centre-cropped picture loaded through Glide. bind takes the
 * material's picture address and bindPhoto a device photo's file path, and both show the same
 * placeholder drawable while the load runs; the view's background drawable is set once when the
 * view is made.
 */
package com.bramerel.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bramerel.app.R
import com.bramerel.app.bean.ZenmeLorBean
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.models.album.entity.Photo

/** A background cell: the material's picture or a device photo, framed while selected. */
class BgItemView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
        setBackgroundResource(R.drawable.selector_bg_item)
    }

    fun bind(bean: ZenmeLorBean, type: Int) {
        Glide.with(this).load(bean.pic_url).placeholder(R.drawable.bg_placeholder).into(this)
    }

    fun bindPhoto(photo: Photo, type: Int) {
        Glide.with(this).load(photo.path).placeholder(R.drawable.bg_placeholder).into(this)
    }
}
