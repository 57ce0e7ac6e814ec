package com.gallatra.android.novanews.widget

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import kotlin.text.u_2
import kotlin.text.w_2
import q7.g_2

class GlideAvatarListener(val text:String?, val avatarView: AvatarView):g_2<Drawable> {

    /**
     * A failed load fills tvInitial from text. Any exception thrown while doing so is printed and
     * ignored.
     */
    override fun h(e: GlideException?): Boolean {
        text?.let{
            try {
                if (it.isNotEmpty()){
                    avatarView.binding.tvInitial.text = w_2.U(1,u_2.R(it).toString())
                }
            }catch (e:Throwable){e.printStackTrace()}

        }
        return false
    }
    override fun b(resource: Drawable?): Boolean {
        // A loaded image clears any initial set by an earlier failure.
        avatarView.binding.tvInitial.text = ""
        return false
    }

}
