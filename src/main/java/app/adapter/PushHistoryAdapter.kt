/*
 * Shows push-history entries in a RecyclerView with three kinds of row, chosen from each entry's
 * subtype: a latest-record header, a notification notice and news rows. getItemViewType maps each
 * entry to a view-type number and onCreateViewHolder builds the holder for that number, so the
 * numbers in the two methods must stay in step. onBindViewHolder then fills the holder. The items
 * list is filled from outside, and the adapter never notifies itself of changes to it.
 * onViewRecycled clears image loads on news rows so that a reused row does not show an earlier
 * picture.
 */
package app.adapter

import android.app.NotificationManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ClickEventHandler
import app.adapter.holder.NewsItemHolder
import app.adapter.NewsEvent2 as PushHistoryItem
import app.callbacks.ActivityClickListener
import app.news.detail.NewsClickListener
import app.ui.actions.NoticeViewHolder
import app.ui.binding.ItemHistoryPushNewsBinding
import app.ui.binding.ItemLatestRecordBinding
import app.ui.binding.ItemNoticeBinding
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import java.util.regex.Pattern

class PushHistoryAdapter(val onClickLister: ClickEventHandler, val onFailLoadImage: ActivityClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries in display order; every callback uses its position as a direct index into this list.
     */
    val items = arrayListOf<PushHistoryItem>()
    /**
     * These are view-type ids. The latest-record row uses the literal 0 in both getItemViewType
     * and onCreateViewHolder, so neither constant may be 0.
     */
    val typeHistoryNews = 1
    val typeNotice = 2


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every subtype other than LatestRecord and RecommendNewsNotice gets a news row, but
        // onBindViewHolder fills that row only for PushNews.
        return when (items[position]) {
            is PushHistoryItem.LatestRecord -> 0
            is PushHistoryItem.RecommendNewsNotice -> typeNotice
            else -> typeHistoryNews
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header row shows only a fixed tip string and takes no data from its entry.
        if (holder is BindingViewHolder) {
            holder.binding.apply {
                tip.text = root.context.getString(R.string.App_History_Notice_Record)
            }
        }
        when (holder) {
            is NewsItemHolder -> {
                val item = items[position]
                when (item) {
                    is PushHistoryItem.PushNews -> {
                        val news = item.news
                        holder.binding.apply {
                            // With a cover, the small image is shown and the text excerpt hidden;
                            // without one, the excerpt takes the image's place.
                            if (news.hasCover()) {
                                newsImageSmall.isVisible = true
                                llSmallContent.isVisible = false
                                ViewUtils.loadNewsImage(
                                    newsImageSmall,
                                    newsImageSmallTop,
                                    null,
                                    news,
                                    holder.onFailLoadImage
                                )
                            } else {
                                newsImageSmall.isVisible = false
                                llSmallContent.isVisible = true
                                var text = news.content ?: ""
                                // Removes every line break so the excerpt reads as one line. For
                                // example, "a\r\nb\nc" becomes "abc".
                                val pattern = Pattern.compile("\r\n|\r|\n|\n\r")
                                val matcher = pattern.matcher(text)
                                if (matcher.find()) {
                                    text = matcher.replaceAll("")
                                }
                                // Stripping leaves an empty string only when the content was empty
                                // or made up only of line breaks. In that case the raw content is
                                // put back.
                                if (text.isEmpty()) {
                                    text = news.content ?: ""
                                }
                                tvSmallContent.text = text
                            }
                            tvSmallMedia.text = news.mediaName
                            newsTitleSmall.text = news.title
                            newsTitleSmall.tag = news.id
                            holder.bind(news)
                            // A new listener is set on each bind, so a recycled row never keeps
                            // the previous entry's click target.
                            root.setOnClickListener(
                                NewsClickListener(
                                    1,
                                    news,
                                    holder
                                )
                            )
                        }
                    }
                    else -> {}
                }
            }

            is NoticeViewHolder -> {
                // The notice row's title and text are fixed strings; nothing is read from the
                // entry at this position.
                holder.refresh()
                val notificationManager = NewsApplication.appContext.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                if (notificationManager.areNotificationsEnabled()) {
                    NewsApplication.appContext
                }
                holder.binding.apply {
                    title.setText(R.string.App_Notificaiton)
                    content.text = root.context.getString(
                        R.string.App_Notification_NewTip21
                    )
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only news rows load images. Clearing both image views cancels any pending Glide request,
        // so a late load cannot land in a row that now shows another entry. A failure while
        // clearing is only printed, so recycling still goes on.
        if (holder is NewsItemHolder) {
            with(holder.binding) {
                try {
                    Glide.with(newsImageSmall).clear(newsImageSmall)
                    Glide.with(newsImageSmallTop).clear(newsImageSmallTop)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * viewType comes from getItemViewType. Type 0 is the header, and every value other than 0 and
     * typeNotice gets a news row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                BindingViewHolder(
                    ItemLatestRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }

            typeNotice -> {
                NoticeViewHolder(
                    ItemNoticeBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClickLister
                )
            }

            else -> {
                // News rows get both callbacks: the click handler, and the listener that
                // loadNewsImage later receives through holder.onFailLoadImage.
                NewsItemHolder(
                    parent.context,
                    ItemHistoryPushNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onClickLister,
                    onFailLoadImage,
                )
            }
        }
    }

}
