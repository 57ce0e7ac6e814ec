/*
 * Click handler for a post image. On any click it looks up items[1] in indexMap, and when an index
 * is found it passes the stored image view, that index and DETAIL_CLICK_VIEW_BIG_IMAGE_POST to the
 * callback. The clicked view argument is not used.
 */
package app.ui

import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import java.util.LinkedHashMap
import callback.ClickCallback
import app.model.reaction.ClickAction

class ImageClickOneAltHandler(
    @JvmField val indexMap: Map<*, Int>,
    @JvmField val items: List<Any>,
    @JvmField val callback: ClickCallback<View, Any, ClickAction, Unit>,
    @JvmField val imageView: ShapeableImageView,
) : (View) -> Unit {
    override fun invoke(view: View) {
        indexMap[items[1]]?.let {
            callback.invoke(imageView, it, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST)
        }
    }
}
