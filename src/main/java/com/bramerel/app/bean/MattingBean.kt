package com.bramerel.app.bean

/** One page of the photo-editor API's Matting materials. */
class MattingBean : ArtItem()
