/*
 * Glide bitmap listener for the share page: when the card bitmap is ready, it replays the
 * activity's pending share action on the UI thread. A failed load does nothing, so that action
 * stays waiting.
 */
package app.share

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.ui.share.ShareAppActivity

/** The share card's file loaded (CallbackDispatcher2 10): the waiting share target gets it. */
class ShareImageListener(private val activity: ShareAppActivity) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean = false

    /**
     * Both callbacks return false, so Glide still handles the result and sets the bitmap on its
     * target.
     */
    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Nothing happens when no action is pending.
        activity.runOnUiThread { activity.pendingAction?.let { activity.onShareAction(it) } }
        return false
    }
}
