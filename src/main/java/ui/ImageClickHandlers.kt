/*
 * Four click handlers, each run as a (View) -> Unit. Each takes one item from items at a fixed
 * position and looks up that item's index in indexMap. It then passes the index to callback with
 * DETAIL_CLICK_VIEW_BIG_IMAGE_POST and the stored imageView. The clicked view is not used.
 */
package ui

import android.view.View
import app.model.reaction.ClickAction
import callback.ClickCallback
import com.google.android.material.imageview.ShapeableImageView

// CoverImageView's tiles that the app.ui handlers don't cover: each opens the image at its place
// in the cover's list big, through the post's click callback.

class ImageClickOneCHandler(
    @JvmField val indexMap: Map<*, Int>,
    @JvmField val items: List<Any>,
    @JvmField val callback: ClickCallback<View, Any, ClickAction, Unit>,
    @JvmField val imageView: ShapeableImageView,
) : (View) -> Unit {
    /**
     * When the item is missing from indexMap, nothing is called. When items is shorter than the
     * position read, the lookup throws. Example: items [a, b, c] with indexMap {a to 3} calls
     * callback(imageView, 3, ...).
     */
    override fun invoke(view: View) {
        indexMap[items[0]]?.let { callback.invoke(imageView, it, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST) }
    }
}

class ImageClickTwoBHandler(
    @JvmField val indexMap: Map<*, Int>,
    @JvmField val items: List<Any>,
    @JvmField val callback: ClickCallback<View, Any, ClickAction, Unit>,
    @JvmField val imageView: ShapeableImageView,
) : (View) -> Unit {
    /**
     * Reads the second item: with items [a, b] and indexMap {b to 5}, the callback gets 5.
     */
    override fun invoke(view: View) {
        indexMap[items[1]]?.let { callback.invoke(imageView, it, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST) }
    }
}

class ImageClickTwoCHandler(
    @JvmField val indexMap: Map<*, Int>,
    @JvmField val items: List<Any>,
    @JvmField val callback: ClickCallback<View, Any, ClickAction, Unit>,
    @JvmField val imageView: ShapeableImageView,
) : (View) -> Unit {
    /**
     * Reads the third item, so items needs at least three entries.
     */
    override fun invoke(view: View) {
        indexMap[items[2]]?.let { callback.invoke(imageView, it, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST) }
    }
}

class ImageClickThreeHandler(
    @JvmField val indexMap: Map<*, Int>,
    @JvmField val items: List<Any>,
    @JvmField val callback: ClickCallback<View, Any, ClickAction, Unit>,
    @JvmField val imageView: ShapeableImageView,
) : (View) -> Unit {
    /**
     * Reads the second item, as ImageClickTwoBHandler does.
     */
    override fun invoke(view: View) {
        indexMap[items[1]]?.let { callback.invoke(imageView, it, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST) }
    }
}
