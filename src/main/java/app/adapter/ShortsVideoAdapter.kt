/*
 * The adapter keeps its own copy of the videos, which setList replaces whole with a full redraw.
 * Each row is an ArticleViewHolder that gets the failure and click callbacks and the page name
 * passed through. Binding stores the video on the holder, sets its title and cover, and attaches
 * ClickHandler case 11 with that holder and video.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.holder.ArticleViewHolder
import app.model.reaction.ClickAction
import app.ui.PlaceholderDrawable
import app.ui.binding.ArticleBinding
import app.ui.listeners.ClickHandler
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.News

/**
 * The videos of a feed's shorts row: cover and title. A tap goes through ClickHandler's video
 * branch (any case past 10), which opens the video tab on that video.
 */
class ShortsVideoAdapter(
    val context: Context,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val from: String,
) : RecyclerView.Adapter<ArticleViewHolder>() {

    private val list = ArrayList<News>()

    /**
     * The elements are copied, so later edits to the caller's list stay out of the adapter until
     * the next setList.
     */
    fun setList(list: List<News>) {
        this.list.clear()
        this.list.addAll(list)
        // With no diff, every row redraws.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder =
        ArticleViewHolder(context, ArticleBinding.inflate(LayoutInflater.from(context), parent, false), onFailLoadImage, onClickLister, from)

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val news = list[position]
        holder.news = news
        holder.binding.tvTitle.text = news.showTitle
        // Glide drops a recycled row's earlier load for this view, and the placeholder shows until
        // the new cover arrives.
        Glide.with(holder.binding.ivCover).load(news.imgUrl)
            .placeholder(PlaceholderDrawable(context)).into(holder.binding.ivCover)
        ViewUtils.setOnClick(holder.itemView, action = ClickHandler(11, holder, news))
    }
}
