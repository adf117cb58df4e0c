package com.bramerel.app.bean

/** The net stickers of the first sticker page: every picture of its groups. */
class NetStickerBean(val pics: List<ZenmeLorBean>)
