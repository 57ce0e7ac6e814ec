package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.binding.InflatedBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import androidx.fragment.app.FragmentActivity

/** Views of view_avatar: the round picture and the initial shown when it can't be loaded. */
class ViewAvatarBinding(root: View) : InflatedBinding(root) {
    val avatarImage: ShapeableImageView = find(R.id.avatar_image)
    val tvInitial: TextView = find(R.id.tv_initial)
}

/**
 * A round avatar: a news source's icon or a user's photo, with the first letter of the name in its
 * place when the picture can't be loaded.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding = ViewAvatarBinding(
        InflatedBinding.inflateLayout(LayoutInflater.from(context), R.layout.view_avatar, this, true)
    )

    init {
        binding.avatarImage.shapeAppearanceModel =
            ShapeAppearanceModel.builder().setAllCornerSizes(RelativeCornerSize(0.5f)).build()
    }

    /** The news source's icon and, in [nameView], its name. */
    fun bind(news: News, nameView: TextView? = null) = load(Glide.with(this), news, nameView)

    fun bindNews(news: News) = bind(news)

    fun bindSource(news: News, activity: FragmentActivity?, nameView: TextView?) =
        load(if (activity != null) Glide.with(activity) else Glide.with(this), news, nameView)

    /** A video's source, as [bindSource], its initial at [textSize] sp. */
    fun bindMedia(news: News, activity: FragmentActivity?, nameView: TextView?, textSize: Float) {
        binding.tvInitial.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        bindSource(news, activity, nameView)
    }

    /** A user's photo on the background [bgRes], the initial of [name] at [textSize] sp. */
    fun setAvatar(bgRes: Int, url: String, textSize: Float, name: String) {
        binding.avatarImage.setBackgroundResource(bgRes)
        binding.tvInitial.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        load(Glide.with(this), url, name)
    }

    fun setupCare(bgRes: Int, url: String, textSize: Float, name: String) = setAvatar(bgRes, url, textSize, name)

    private fun load(glide: RequestManager, news: News, nameView: TextView?) {
        nameView?.text = news.mediaName
        load(glide, news.mediaIconUrl, news.mediaName)
    }

    private fun load(glide: RequestManager, url: String?, name: String?) {
        binding.tvInitial.text = ""
        // No address fails at once, so the initial shows without a request.
        glide.load(url?.takeIf { it.isNotEmpty() })
            .listener(GlideAvatarListener(name, this))
            .into(binding.avatarImage)
    }
}
