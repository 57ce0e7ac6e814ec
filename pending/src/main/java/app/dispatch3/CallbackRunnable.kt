package app.dispatch3

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import app.adapter.holder.PostViewHolder
import app.dispatch4.e0_2
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.widget.CoverImageView
import com.facebook.login.q_2
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.maticoo.sdk.core.AbstractAdsManager
import com.maticoo.sdk.video.exo.video.w_2
import v1.b0_2

/**
 * Runs one of several deferred callbacks; [opcode] selects the callback,
 * [target] and [argument] are its operands.
 */
class CallbackRunnable(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        // The fields are read once into locals that shadow them for the rest of run().
        val argument = this.argument
        val target = this.target
        when (opcode) {
            0 -> {
                (target as w_2).a(argument as Exception)
            }
            1 -> {
                DtbOmSdkSessionManager.i(target as DtbOmSdkSessionManager, argument as WebView)
            }
            2 -> {
                // The heartbeat is logged only when ce.a_2.b returns false for q_2. Any Throwable
                // goes to ce.a_2.a.
                if (!ce.a_2.b(q_2::class.java)) {
                    try {
                        val logger = target as q_2
                        val bundle = argument as Bundle
                        logger.b.a(bundle, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        ce.a_2.a(q_2::class.java, e)
                    }
                }
            }
            3 -> {
                DrmSessionEventListener.EventDispatcher.c(
                    target as DrmSessionEventListener.EventDispatcher,
                    argument as DrmSessionEventListener
                )
            }
            4 -> {
                SphericalGLSurfaceView.b(target as SphericalGLSurfaceView, argument as SurfaceTexture)
            }
            5 -> {
                UserMetadata.b(target as UserMetadata, argument as List<*>)
            }
            6 -> {
                AbstractAdsManager.a(target as AbstractAdsManager, argument as View)
            }
            7 -> {
                val dispatcher = target as androidx.media3.exoplayer.audio.a_2
                val listener: e0_2.b_2 = dispatcher.b
                val e = argument as Exception
                listener.`this$0`.r.onAudioCodecError(e)
            }
            8 -> {
                // The body runs only when ce.a_2.b returns false for ld.d_2. Failures go to
                // ce.a_2.a.
                if (!ce.a_2.b(ld.d_2::class.java)) {
                    try {
                        val view = target as View
                        val handler = argument as ld.d_2
                        // Only EditText views reach the handler. Any other view is skipped without
                        // error.
                        if (view is EditText) {
                            handler.b(view)
                        }
                    } catch (e: Throwable) {
                        ce.a_2.a(ld.d_2::class.java, e)
                    }
                }
            }
            9 -> {
                val listener = target as r2.q_2
                val player: e0_2 = listener.b.`this$0`
                val metadata = argument as b0_2
                // e0 is stored on the player before the event is sent through player.l with code
                // 25.
                player.e0 = metadata
                val event = a1.h_2(metadata, 2)
                player.l.e(25, event)
            }
            else -> {
                // Every opcode not matched above, negative ones included, is treated as a post
                // cover update.
                val cover: CoverImageView = (target as PostViewHolder).binding.coverImage
                val content = argument as UserContent
                // Both lists are mapped from the same imgList, so index i in each refers to the
                // same image. An empty imgList gives two empty lists.
                val bigUrls = content.imgList.map { it.bigUrl }
                val thumbUrls = content.imgList.map { it.thumbUrl }
                CoverImageView.setImages(cover, bigUrls, thumbUrls, 4, 8)
            }
        }
    }
}
