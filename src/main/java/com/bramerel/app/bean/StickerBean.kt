package com.bramerel.app.bean

/** One page of the photo-editor API's Sticker materials. */
class StickerBean : ArtItem()
