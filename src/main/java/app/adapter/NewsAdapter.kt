/*
 * Shows a feed of SmallNews entries, news items and ad items, through a ListAdapter whose
 * DiffCallback matches entries by news id or ad position id. getItemViewType picks a layout id
 * from the entry kind and the stored browser mode, onCreateViewHolder turns that id into a holder,
 * and onBindViewHolder recomputes the same id to cast the holder and bind the news. Payload binds
 * reload ads, attaching a view reports it to the exposure tracker, and recycling clears images on
 * default news holders.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.gallatra.android.novanews.model.SmallNews
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity

import app.ads2.ExposureTracker
import app.actions2.ClickEventHandler
import app.adapter.holder.AdViewHolder
import app.resources.LayoutIds
import app.ui.actions.HistoryTodayViewHolder
import app.ui.actions.NewsDefaultDetailHolder
import app.ui.actions.NewsLocationHolder
import app.ui.binding.AdNormalItemBinding
import app.ui.binding.ItemNewsDetailSmallBinding
import app.ui.binding.NewsDetailCompactBinding
import app.ui.binding.NewsDetailStyleBinding
import weather.detail.NewsClickListener

class NewsAdapter(
    private val context: WeatherDetailActivity,
    private val onClickLister: NewsClickListener,
    private val onFailLoadImage: ClickEventHandler
) : ListAdapter<SmallNews, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * One shared callback instance serves every adapter created from this class.
         */
        val DIFF_CALLBACK = DiffCallback()
    }

    /**
     * Each ad holder created adds its layoutRunnable here.
     */
    private val adViews = ArrayList<Any>()

    /**
     * Enabled as soon as it is built, so every attach in onViewAttachedToWindow is reported.
     */
    private val exposureTracker = ExposureTracker("weather").apply {
        enabled = true
    }

    override fun getItemViewType(position: Int): Int {
        // Read on every call, so the choice follows the stored mode each time a type is asked for.
        val browserMode = BrowserModeActivity.BrowserModeStore.readBrowserMode()
        return when (val item = getItem(position)) {
            is SmallNews.Item -> {
                // Mode 2 selects the compact layout for news items; any other value gives the
                // default news layout.
                if (browserMode == 2) {
                    LayoutIds.item_news_detail_style_compact
                } else LayoutIds.item_news_detail_style
            }
            is SmallNews.AdItem -> {
                LayoutIds.item_ad_style_normal
            }
            null -> {
                // Zero matches no layout id, so onCreateViewHolder falls to its default news
                // holder and onBindViewHolder binds nothing.
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The base implementation calls the two-argument onBindViewHolder, so a full bind always
        // happens before the payload handling below.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            when (val item = getItem(position)) {
                is SmallNews.Item -> {}
                is SmallNews.AdItem -> {
                    (holder as? AdViewHolder)?.loadAd(item.positionId, true)
                }
                null -> Unit
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val onDisplayImageFail = this.onFailLoadImage
        val onClickLister = this.onClickLister
        val context = this.context

        return when (viewType) {
            LayoutIds.item_news_detail_style -> {
                NewsDefaultDetailHolder(
                    context,
                    NewsDetailStyleBinding.inflate(LayoutInflater.from(context), parent, false),
                    onClickLister,
                    onDisplayImageFail
                )
            }

            LayoutIds.item_news_detail_style_small -> {
                NewsLocationHolder(
                    context,
                    ItemNewsDetailSmallBinding.inflate(LayoutInflater.from(context), parent, false),
                    onClickLister,
                    onDisplayImageFail
                )
            }

            LayoutIds.item_news_detail_style_compact -> {
                HistoryTodayViewHolder(
                    context,
                    NewsDetailCompactBinding.inflate(LayoutInflater.from(context), parent, false),
                    onClickLister
                )
            }

            LayoutIds.item_ad_style_normal -> {
                AdViewHolder(AdNormalItemBinding.inflate(LayoutInflater.from(context), parent, false)).apply {
                    // Only ad holders are collected here; news holders are not recorded.
                    adViews.add(layoutRunnable)
                }
            }

            else -> {
                // Any unknown view type, including the 0 returned for a null entry, gets the
                // default news holder.
                NewsDefaultDetailHolder(
                    context,
                    NewsDetailStyleBinding.inflate(LayoutInflater.from(context), parent, false),
                    onClickLister,
                    onDisplayImageFail
                )
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        runCatching {
            // bindingAdapterPosition is -1 when the holder is no longer bound; getItem then
            // throws, and runCatching keeps that from reaching RecyclerView, so the attach is
            // simply not tracked.
            val item = getItem(holder.bindingAdapterPosition)
            exposureTracker.track(holder, item)
        }.onFailure {
            it.printStackTrace()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is NewsDefaultDetailHolder) {
            // Only default news holders release their images; location, compact and ad holders
            // keep theirs.
            holder.clearImages()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: SmallNews? = getItem(position)
        // Recomputed here rather than taken from the holder, so each cast below assumes the holder
        // was created for this same type.
        val type = getItemViewType(position)
        if (type == LayoutIds.item_news_detail_style) {
            when (item) {
                is SmallNews.Item -> {
                    (holder as NewsDefaultDetailHolder).bindDefault(item.news)
                }
                else -> {
                }
            }
        } else if (type == LayoutIds.item_news_detail_style_small) {
             when (item) {
                is SmallNews.Item -> {
                    (holder as NewsLocationHolder).bindDefault(item.news)
                }
                else -> {
                }
            }
        } else if (type == LayoutIds.item_news_detail_style_compact) {
            when (item) {
                is SmallNews.Item -> {
                    (holder as HistoryTodayViewHolder).bindDefault(item.news)
                }
                else -> {
                }
            }
        } else if (type == LayoutIds.item_ad_style_normal && holder is AdViewHolder) {
            // Ad items need no binding here
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<SmallNews>() {
        /**
         * Two entries are the same only if they are the same kind: news with equal newsId, or ads
         * with equal positionId; a news item never matches an ad.
         */
        override fun areItemsTheSame(oldItem: SmallNews, newItem: SmallNews): Boolean = isSameNews(oldItem, newItem)

        /**
         * Uses the same test as isSameNews, so entries judged the same are also judged equal in
         * content.
         */
        override fun areContentsTheSame(oldItem: SmallNews, newItem: SmallNews): Boolean {
            return when {
                oldItem is SmallNews.Item && newItem is SmallNews.Item -> {
                    newItem.news.newsId == oldItem.news.newsId
                }
                oldItem is SmallNews.AdItem && newItem is SmallNews.AdItem -> {
                    oldItem.positionId == newItem.positionId
                }
                else -> false
            }
        }

        override fun getChangePayload(oldItem: SmallNews, newItem: SmallNews): Any? {
            // A non-null payload sends the bind through the payload overload above, where only ad
            // entries are reloaded.
            return if (!isSameNews(oldItem, newItem)) "changeItem" else null
        }

        private fun isSameNews(oldItem: SmallNews, newItem: SmallNews): Boolean {
            return when {
                oldItem is SmallNews.Item && newItem is SmallNews.Item -> {
                    newItem.news.newsId == oldItem.news.newsId
                }
                oldItem is SmallNews.AdItem && newItem is SmallNews.AdItem -> {
                    oldItem.positionId == newItem.positionId
                }
                else -> false
            }
        }
    }
}
