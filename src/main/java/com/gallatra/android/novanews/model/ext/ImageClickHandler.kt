/*
 * Handles a click by taking the image id at index 1 of detailImageKey and looking it up in the
 * index map. If the id is found, it passes the shapeable view and that index to the big-image
 * callback.
 */
package com.gallatra.android.novanews.model.ext

import android.view.View
import app.model.reaction.ClickAction
import callback.ClickCallback
import com.google.android.material.imageview.ShapeableImageView

internal class ImageClickHandler(
    private val nativePostImageIndexMap: LinkedHashMap<Long, Int>,
    private val detailImageKey: List<Long>,
    private val bigImageClickCallback: ClickCallback<View, Int, ClickAction, Unit>,
    private val imageView: ShapeableImageView,
) : (View) -> Unit {
    override fun invoke(it: View) {
        val imageId = detailImageKey[1]
        // An id that is absent from the map produces no callback, and the click is ignored.
        nativePostImageIndexMap[imageId]?.let {
            val imgIndex = it
            bigImageClickCallback(imageView, imgIndex, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST)
        }
    }
}
