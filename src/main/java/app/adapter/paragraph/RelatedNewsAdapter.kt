package app.adapter.paragraph

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.model.News
import com.google.android.material.imageview.ShapeableImageView
import databinding.ItemRelateNewsBinding
import app.news.home.NewsItemActionHandler
import app.news.detail.ImageLoadFailListener
import layouts.Inflaters
import app.resources.LayoutIds
import app.resources.ResourceIds
import util.loadNewsImage
import util.setOnClick
import app.util.ViewFinder

/**
 * 相关新闻介绍适配器
 *
 * * [onFailLoadImage] 图片加载失败回调
 * * [onClickLister] 点击事件回调
 * * [newsList] 相关新闻列表
 * * [onCreateViewHolder] 返回`ContentHolder`视图持有者
 * * [onBindViewHolder] 对应位置的新闻实例数据绑定到相关UI组件, 并更新`ContentHolder`的内容
 * * [ContentHolder] 用于存储和管理相关新闻的视图持有者
 * * - [binding] 绑定容器
 * * - [onFailLoadImage] 图片加载失败回调
 * * - [onClickLister] 点击事件回调
 * * - [news] 相关新闻实例
 *
 */
class RelatedNewsAdapter(val onFailLoadImage: ImageLoadFailListener, val onClickLister: NewsItemActionHandler) : RecyclerView.Adapter<RelatedNewsAdapter.ContentHolder>() {

    /**
     * The adapter does not report edits to this list itself. RecyclerView sees them only after a
     * notify call.
     */
    val newsList = arrayListOf<News>()            // 新闻实例列表

    // 作用: 获取相关新闻数量
    override fun getItemCount() = newsList.size

    // 作用: 创建`ContentHolder`视图持有者
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        // 作用: 从XML布局文件中加载一个子布局，不附加到父ViewGroup。
        val itemView = Inflaters.from(parent, "parent").inflate(LayoutIds.item_relate_news, parent, false)
        // 作用: 依次查找子视图，全部找到后创建视图绑定对象。
        var id = ResourceIds.ic_type
        // id always holds the last id looked up. If a lookup fails, the exception names the first
        // missing view.
        val icType = ViewFinder.find(id, itemView) as AppCompatImageView?
        if (icType != null) {
            id = ResourceIds.image
            val image = ViewFinder.find(id, itemView) as ShapeableImageView?
            if (image != null) {
                id = ResourceIds.title
                val title = ViewFinder.find(id, itemView) as TextView?
                if (title != null) {
                    // The inflated root must be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    val binding = ItemRelateNewsBinding(itemView as ConstraintLayout, icType, image, title)
                    // 作用: 返回一个`ContentHolder`实例，用于存储和管理相关新闻的视图持有者。
                    return ContentHolder(binding, onFailLoadImage, onClickLister)
                }
            }
        }
        // 作用: 缺少必需的子视图时抛出异常。
        val resourceName = itemView.resources.getResourceName(id)
        // Reached only when one of icType, image or title is missing; no holder is returned.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // 作用: 对应位置的新闻实例数据绑定到相关UI组件, 并更新`ContentHolder`的内容
    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // 作用: 获取指定位置的新闻实例。
        val news = newsList[position]
        // 作用: 记录ViewHolder当前绑定的新闻实例。
        holder.news = news

        holder.binding.apply delegateScope@{
            title.text = news.title

            // icType goes to the image loader together with the news.
            image.loadNewsImage(icType, news, holder.onFailLoadImage)

            // The listener captures this bind's news. Rebinding a recycled holder replaces it, so
            // clicks report the item currently shown.
            root.setOnClick { holder.onClickLister.onClick(news) }
        }
    }

    /**
     * 用于存储和管理相关新闻的视图持有者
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
        val binding: ItemRelateNewsBinding, val onFailLoadImage: ImageLoadFailListener, val onClickLister: NewsItemActionHandler
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind; after that it holds the last bound news.
         */
        var news: News? = null                                      // 相关新闻实例

        /** The click handler, under the name the related-news click (SwitchFunction1 8) calls it by. */
        val onItemClick: NewsItemActionHandler get() = onClickLister
    }

    /** The list, under the name NewsDetailAdapter fills it by. */
    val items get() = newsList
}
