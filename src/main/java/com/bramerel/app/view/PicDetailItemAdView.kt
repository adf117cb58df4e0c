package com.bramerel.app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The ad slot between pictures of the picture-detail list. */
class PicDetailItemAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
