/*
 * Glide request listener for an avatar: a failed load shows the first character of the given text
 * in the view's initial label, and a successful load clears that label. Both callbacks return
 * false, so Glide still updates the target itself.
 */
package com.gallatra.android.novanews.widget

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideAvatarListener(val text:String?, val avatarView: AvatarView): RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // Null or empty text leaves the label unchanged; whitespace-only text trims to an empty
        // initial.
        text?.let{
            try {
                if (it.isNotEmpty()){
                    avatarView.binding.tvInitial.text = it.trim().take(1)
                }
            }catch (e:Throwable){e.printStackTrace()}

        }
        return false
    }
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        avatarView.binding.tvInitial.text = ""
        return false
    }

}
