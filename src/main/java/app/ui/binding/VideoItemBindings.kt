/*
 * Binds three short video item layouts, a Media3 player page, a WebView player page and an ad
 * page, each with a FrameLayout root. Each inflate casts inflateLayout's result to FrameLayout.
 * Each getRoot narrows the base root the same way, which holds because the constructors accept
 * only a FrameLayout. The two player pages wrap their included common_action view in a
 * ShortsBinding, so the title and action row are reached through commonAction.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.R

/** exo_video_item: a short video played by Media3, its cover, loader, play and pause marks, progress and action row. */
class ExoVideoItemBinding(root: FrameLayout) : InflatedBinding(root) {
    val playerView: PlayerView = find(R.id.player_view)
    val ivCover: AppCompatImageView = find(R.id.iv_cover)
    val lottieLoading: LottieAnimationView = find(R.id.lottie_loading)
    val lottiePlay: LottieAnimationView = find(R.id.lottie_play)
    val lottiePause: LottieAnimationView = find(R.id.lottie_pause)
    val seekbar: SeekBar = find(R.id.seekbar)
    val tvTime: TextView = find(R.id.tv_time)
    /**
     * ShortsBinding.bind wraps the found common_action view without inflating anything. Its own
     * fields are looked up while this binding is being constructed.
     */
    val commonAction: ShortsBinding = ShortsBinding.bind(find(R.id.common_action))

    override fun getRoot(): FrameLayout = super.getRoot() as FrameLayout

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ExoVideoItemBinding(inflateLayout(inflater, R.layout.exo_video_item, parent, attach) as FrameLayout)
    }
}

/** webview_video_item: a short video played by the YouTube page in a WebView, its cover, loader and action row. */
class WebviewVideoItemBinding(root: FrameLayout) : InflatedBinding(root) {
    val webView: WebView = find(R.id.web_view)
    val ivCover: AppCompatImageView = find(R.id.iv_cover)
    val lottieLoading: LottieAnimationView = find(R.id.lottie_loading)
    val commonAction: ShortsBinding = ShortsBinding.bind(find(R.id.common_action))

    override fun getRoot(): FrameLayout = super.getRoot() as FrameLayout

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            WebviewVideoItemBinding(inflateLayout(inflater, R.layout.webview_video_item, parent, attach) as FrameLayout)
    }
}

/** ad_video_item: the page a native ad is placed in between the short videos. */
class AdVideoItemBinding(root: FrameLayout) : InflatedBinding(root) {

    /**
     * AdVideoItemBinding declares no views of its own; only the FrameLayout root is exposed.
     */
    override fun getRoot(): FrameLayout = super.getRoot() as FrameLayout

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            AdVideoItemBinding(inflateLayout(inflater, R.layout.ad_video_item, parent, attach) as FrameLayout)
    }
}
