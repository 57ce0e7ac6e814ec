package com.gallatra.android.novanews.model

/** The pages of the image viewer. */
sealed class ImageModel {
    /** One image; a cover also carries the link of the item it stands for. */
    class ImageBean(val imageUrl: String, val url: String = "", val isCover: Boolean = false) : ImageModel()
}
