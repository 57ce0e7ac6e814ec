package com.gallatra.android.novanews.model.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.core.content.ContextCompat
import app.share.ShareTitleProvider

/**
 * Hands a share image to onLoadFinish on the handler's thread; a failed load hands on the item's
 * placeholder drawable instead.
 */
class ShareImageLoadCallback(
    private val handler: Handler,
    private val onLoadFinish: (drawable: Drawable?) -> Unit,
    private val context: Context,
    private val provider: ShareTitleProvider,
    kind: Int
) : (Drawable?) -> Unit {
    override fun invoke(drawable: Drawable?) {
        handler.post { onLoadFinish(drawable ?: ContextCompat.getDrawable(context, provider.getLayoutId())) }
    }
}
