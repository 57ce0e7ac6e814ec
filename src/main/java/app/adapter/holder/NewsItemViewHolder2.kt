/*
 * Binds one news row. bind3 records the news, then sets the related-news link, the publish text,
 * an optional area label, images chosen by object type and the title. It finishes with bindStatus,
 * which sets the type icon, like and share data, read color and card content. Click and touch
 * listeners are set on the root on every bind. clearImages cancels Glide work on both image views,
 * and bindDefault binds without an area label.
 */
package app.adapter.holder

import app.util2.ViewUtils
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R.color as ColorIds
import app.election.holder.TouchFeedbackListener
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.drawable as DrawableIds
import com.gallatra.android.novanews.R.string as StringIds
import app.ui.RoundedCornersTransform
import app.ui.binding.NewsItemBinding
import app.ui.listeners.ActionClickHandler
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.widget.LikeShareView
import news.ui.adapter.NewsClickListener

open class NewsItemViewHolder2(
    val context: Context,
    val rootBinding: NewsItemBinding,
    val onClickLister: (View, Any?, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any?, ClickAction) -> Unit
) : RecyclerView.ViewHolder(rootBinding.root) {

    /**
     * Bound again from the same root view, so it reaches the same views as rootBinding.
     */
    val binding: NewsItemBinding = NewsItemBinding.bind(rootBinding.root)
    /**
     * Reading this before bind3 has run throws UninitializedPropertyAccessException.
     */
    lateinit var news: News

    fun bindDefault(news: News) {
        // Empty country and language codes make bind3 skip the area lookup and hide the label.
        bind3(news, "", "")
    }

    open fun bind3(news: News, countryCode: String?, langCode: String?) {
        this.news = news
        val binding = this.binding
        if (news.hasSimilarityNews()) {
            binding.tvRelate.visibility = View.VISIBLE
            binding.tvRelate.text = "${binding.tvRelate.context.getString(StringIds.App_Related_news)}${binding.tvRelate.context.getString(StringIds.App_More_Symbolic)}"
            // The related link gets its own handler, built with this news.
            ViewUtils.setClickAction(
                binding.tvRelate,
                ActionClickHandler(15, binding.tvRelate, news)
            )
        } else {
            binding.tvRelate.visibility = View.GONE
        }
        binding.tvPublish.text = news.getPublish(context)
        // The area label is only resolved when a country code is given
        var cityName = if (!TextUtils.isEmpty(countryCode)) news.getDisplayArea(countryCode ?: "", langCode ?: "") else ""
        // The label also hides when the lookup returns an empty area, not only when no country
        // code is given.
        val empty = TextUtils.isEmpty(cityName)
        val dot = binding.dot
        val icLocation = binding.icLocation
        val cityNameView = binding.cityName
        if (empty) {
            cityNameView.visibility = View.GONE
            icLocation.visibility = View.GONE
            dot.visibility = View.GONE
        } else {
            cityNameView.visibility = View.VISIBLE
            icLocation.visibility = View.VISIBLE
            dot.visibility = View.VISIBLE
            cityNameView.text = cityName
        }
        // Visibility is restored on every bind because a reused holder may have hidden these views
        // for an earlier entry.
        binding.viewSmall.visibility = View.VISIBLE
        val imageView = binding.newsImageSmall
        val imageViewBig = binding.newsImageBig
        imageView.visibility = View.VISIBLE
        val titleTextView = binding.newsTitleSmall
        when (news.objType) {
            ObjTypeEnum.New.type -> {
                ViewUtils.bindNewsImages(imageView, imageViewBig, null, news, onFailLoadImage)
            }
            // Posts show only their first image and hide the small image view when there is none.
            ObjTypeEnum.Post.type -> {
                val first4Img = news.firstImg
                if (!TextUtils.isEmpty(first4Img)) {
                    imageView.visibility = View.VISIBLE
                    Glide.with(imageView).load(first4Img).placeholder(RoundedCornersTransform(imageView.context, 0, 0, 0, 30)).into(imageView)
                } else {
                    imageView.visibility = View.GONE
                }
            }
            ObjTypeEnum.Discuss.type -> {
                imageView.visibility = View.GONE
            }
        }
        titleTextView.text = news.getShowTitle()
        titleTextView.setTag(news.getId())
        bindStatus(news)
        // Listeners are created on each bind so they capture the current news and this holder.
        val listener = NewsClickListener(news, this, 2)
        binding.root.setOnClickListener(listener)
        binding.root.setOnTouchListener(TouchFeedbackListener(this, 2))
    }

    /**
     * Errors from Glide are printed rather than rethrown, so callers never see a failure here.
     */
    fun clearImages() {
        val binding = this.binding
        try {
            Glide.with(binding.newsImageSmall).clear(binding.newsImageSmall)
            Glide.with(binding.newsImageBig).clear(binding.newsImageBig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callable on its own to refresh these parts without rerunning bind3.
     */
    fun bindStatus(news: News) {
        val binding = this.binding
        if (news.isVideoNews()) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(DrawableIds.icon_video)
        } else if (news.isVoiceNews()) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(DrawableIds.ic_audio_frequency_list)
        } else {
            binding.ivType.visibility = View.GONE
        }
        LikeShareView.setNews(binding.likeShareView, news)
        val titleView = binding.newsTitleSmall
        // Read news, with isRead equal to 1, gets the t3 text color, and any other value gets t1.
        if (news.isRead == 1) {
            titleView.setTextColor(ContextCompat.getColor(this.context, ColorIds.t3))
        } else {
            titleView.setTextColor(ContextCompat.getColor(this.context, ColorIds.t1))
        }
        this.rootBinding.newsCard.setContentData(news)
    }
}
