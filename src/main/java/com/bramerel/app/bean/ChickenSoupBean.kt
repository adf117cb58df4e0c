package com.bramerel.app.bean

/** One page of the photo-editor API's ChickenSoup materials. */
class ChickenSoupBean : ArtItem()
