/*
 * Binds common_video_info, the title, media and action row shared by the short video items. Each
 * field is looked up by id through find when the binding is constructed. bind wraps a view that
 * already exists, as the video items do with their included common_action, and inflate builds a
 * new one.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.AvatarView

/** common_video_info: a short video's title, media and action row, included in its items as common_action. */
class ShortsBinding(root: View) : InflatedBinding(root) {
    val tvTitle: AppCompatTextView = find(R.id.tv_title)
    val ivMedia: AvatarView = find(R.id.iv_media)
    val tvMedia: AppCompatTextView = find(R.id.tv_media)
    val actionLike: View = find(R.id.action_like)
    val ivLike: AppCompatImageView = find(R.id.iv_like)
    val lottieLike: LottieAnimationView = find(R.id.lottie_like)
    val tvLike: AppCompatTextView = find(R.id.tv_like)
    val actionComment: View = find(R.id.action_comment)
    val tvComment: AppCompatTextView = find(R.id.tv_comment)
    val actionShare: View = find(R.id.action_share)
    val tvShare: AppCompatTextView = find(R.id.tv_share)
    val actionCollection: View = find(R.id.action_collection)
    val ivCollection: AppCompatImageView = find(R.id.iv_collection)
    val lottieCollection: LottieAnimationView = find(R.id.lottie_collection)
    val tvCollection: AppCompatTextView = find(R.id.tv_collection)
    /**
     * tvCollectionCount is only another name for tvCollection, not a second view, so setting
     * either changes the same text.
     */
    val tvCollectionCount: AppCompatTextView get() = tvCollection
    val actionMore: AppCompatImageView = find(R.id.action_more)

    companion object {
        @JvmStatic
        fun bind(view: View) = ShortsBinding(view)

        // @JvmOverloads gives Java callers inflate with one, two or three arguments. Missing ones
        // default to no parent and no attaching.
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ShortsBinding(inflateLayout(inflater, R.layout.common_video_info, parent, attach))
    }
}
