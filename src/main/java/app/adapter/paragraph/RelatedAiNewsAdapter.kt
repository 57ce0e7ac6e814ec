/*
 * Turns newsList into rows for a RecyclerView. onCreateViewHolder inflates the row layout and
 * requires three child views to build a binding. onBindViewHolder fills the title, media name and
 * image, sizes the row width from the list length, and wires clicks so the bound News reaches the
 * action handler.
 */
package app.adapter.paragraph

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.model.News
import com.google.android.material.imageview.ShapeableImageView
import databinding.ItemRelateAiNewsBinding
import app.news.home.NewsItemActionHandler
import app.news.detail.ImageLoadFailListener
import layouts.Inflaters
import app.resources.LayoutIds
import app.resources.ResourceIds
import analytics.dp
import util.loadNewsImage
import util.screenSize
import util.setOnClick
import app.util.ViewFinder

/**
 * AI相关新闻介绍适配器
 *
 * * [onFailLoadImage] 图片加载失败回调
 * * [onClickLister] 点击事件回调
 * * [newsList] 相关新闻列表
 * * [onCreateViewHolder] 返回`ContentHolder`视图持有者
 * * [onBindViewHolder] 对应位置的新闻实例数据绑定到相关UI组件, 并更新`ContentHolder`的内容
 * * [ContentHolder] 用于存储和管理AI相关新闻的视图持有者
 * * - [binding] 绑定容器
 * * - [onFailLoadImage] 图片加载失败回调
 * * - [onClickLister] 点击事件回调
 * * - [news] 相关新闻实例
 *
 */
class RelatedAiNewsAdapter(val onFailLoadImage: ImageLoadFailListener, val onClickLister: NewsItemActionHandler) : RecyclerView.Adapter<RelatedAiNewsAdapter.ContentHolder>() {

    /**
     * Filled from outside, directly or through items. getItemCount and onBindViewHolder read it,
     * so any change needs a matching RecyclerView notify call on this adapter.
     */
    val newsList = arrayListOf<News>()                 // 相关新闻列表

    // 作用: 获取相关新闻数量
    override fun getItemCount() = newsList.size

    // 作用: 创建`ContentHolder`视图持有者
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        // 作用: 从XML布局文件中加载一个子布局，不附加到父ViewGroup。
        val view = Inflaters.from(parent, "parent").inflate(LayoutIds.item_relate_ai_news, parent, false)
        // 作用: 依次查找子视图，全部找到后创建视图绑定对象。
        var id = ResourceIds.iv_icon
        // id is reassigned before each lookup, so when a lookup fails it still holds the id that
        // was not found.
        val ivIcon = ViewFinder.find(id, view) as ShapeableImageView?
        if (ivIcon != null) {
            id = ResourceIds.tv_media_name
            val tvMediaName = ViewFinder.find(id, view) as TextView?
            if (tvMediaName != null) {
                id = ResourceIds.tv_title
                val tvTitle = ViewFinder.find(id, view) as TextView?
                if (tvTitle != null) {
                    // Assumes the inflated root is a ConstraintLayout; any other root type fails
                    // the cast.
                    val binding = ItemRelateAiNewsBinding(view as ConstraintLayout, ivIcon, tvMediaName, tvTitle)
                    // 作用: 返回一个`ContentHolder`实例，用于存储和管理AI相关新闻的视图持有者。
                    return ContentHolder(binding, onFailLoadImage, onClickLister)
                }
            }
        }
        // 作用: 缺少必需的子视图时抛出异常。
        val resourceName = view.resources.getResourceName(id)
        // Reached only when one of the three lookups returned null. For example, if the title view
        // is absent, id is tv_title and the message carries its resource name.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    // 作用: 把对应位置的新闻实例数据绑定到相关UI组件
    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val news = newsList[position]
        // The width depends on the list size, not on the position. With 3 items every row is
        // screen width minus 10.dp; with 4 or more, every row is screen width minus 100.dp.
        val smallest = newsList.size <= 3
        // Records which item this holder currently shows; nothing in this method reads it back.
        holder.news = news

        holder.binding.run {
            // Width is written into the params object the row already holds; no new params are
            // assigned.
            root.layoutParams.apply delegateScope@{
                width = if (smallest) {
                    root.context.screenSize().x - 10.dp.toInt()
                } else {
                    root.context.screenSize().x - 100.dp.toInt()
                }
            }

            tvTitle.text = news.title
            tvMediaName.text = news.mediaName

            // No type icon view is passed here, only the news and the failure listener from the
            // holder.
            ivIcon.loadNewsImage(null, news, holder.onFailLoadImage)

            // The listener is replaced on every bind, so a recycled row reports the news from its
            // latest bind.
            root.setOnClick { holder.onClickLister.onClick(news) }
        }
    }


    /**
     * AI相关新闻视图持有者
     *
     * * [binding] 绑定容器
     * * [onFailLoadImage] 图片加载失败回调
     * * [onClickLister] 点击事件回调
     * * [news] 相关新闻实例
     * @param binding 绑定容器
     * @param onFailLoadImage 图片加载失败回调
     * @param onClickLister 点击事件回调
     */
    class ContentHolder(
        val binding: ItemRelateAiNewsBinding, val onFailLoadImage: ImageLoadFailListener, val onClickLister: NewsItemActionHandler
    ) : RelatedAiNewsViewHolder(binding.root) {
        /**
         * Null until the holder's first bind.
         */
        var news: News? = null                                      // 相关新闻实例
        /**
         * Satisfies the base class by returning the handler given to the constructor.
         */
        override val clickListener: NewsItemActionHandler get() = onClickLister
    }

    /** A row's holder as the related-news click (app.ui.listeners.ActionDispatcher 9) names it. */
    abstract class RelatedAiNewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each subclass supplies the handler that receives clicks for its row.
         */
        abstract val clickListener: NewsItemActionHandler
    }

    /** The list, under the name NewsDetailAdapter fills it by. */
    val items get() = newsList
}
