/*
 * Binds a text-only news item into a list row. bind2 fills the related-news link, time, location
 * or category label and title. bindExtras then fills the type label, like/share view, read color
 * and content view, and bind2 finally attaches the click and touch listeners for the current news.
 * bindDefault binds without a region.
 */
package app.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import app.colors.ColorRes
import app.model.reaction.ClickAction
import app.repository.mmkv.HistoryTodayRepository
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.ItemNewsBinding
import app.ui.listeners.ClickActionFunction
import app.election.holder.TouchFeedbackListener as AdInterstitialListener
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.widget.LikeShareView

open class NewsTextHolder(
    val context: Context,
    val rootBinding: ItemNewsBinding,
    val onClickLister: (View, Any, ClickAction) -> Unit
) :
    RecyclerView.ViewHolder(rootBinding.root) {

    var news: News? = null
    val binding: ItemNewsBinding

    init {
        binding = ItemNewsBinding.bind(rootBinding.root)
    }

    /**
     * Overwrites every view it touches in both branches, so a recycled holder shows nothing from
     * the previous item.
     */
    open fun bind2(news: News, province: String?, city: String?) {
        this.news = news
        if (news.hasSimilarityNews()) {
            val t = binding.tvRelate
            t.visibility = View.VISIBLE
            t.text = t.context!!.getString(StringRes.App_Related_news) + t.context.getString(StringRes.App_More_Symbolic)
            ViewUtils.setClickAction(t, ClickActionFunction(16, t, news))
        } else {
            val t = binding.tvRelate
            t.visibility = View.GONE
        }
        binding.timeText.text = news.getPublish(context)
        // Only a non-empty province triggers getDisplayArea, with a null city passed as "". An
        // empty result falls back to the category name without the location icon, and with no
        // category the label, icon and dot are all hidden.
        var displayArea: String? = ""
        if (!TextUtils.isEmpty(province)) {
            displayArea = news.getDisplayArea(province ?: "", city ?: "")
        }
        if (TextUtils.isEmpty(displayArea)) {
            val category = HistoryTodayRepository.categories.findCategory(news.getCategoryId())
            if (category != null) {
                val t = binding.cityName
                t.visibility = View.VISIBLE
                binding.icLocation.visibility = View.GONE
                binding.dot.visibility = View.VISIBLE
                t.text = category.getName()
            } else {
                binding.cityName.visibility = View.GONE
                binding.icLocation.visibility = View.GONE
                binding.dot.visibility = View.GONE
            }
        } else {
            binding.cityName.visibility = View.VISIBLE
            binding.icLocation.visibility = View.VISIBLE
            binding.dot.visibility = View.VISIBLE
            binding.cityName.text = displayArea
        }
        // The title comes from getShowTitle, and the id in the tag ties the view to this news.
        val t = binding.newsTitle
        t.text = news.getShowTitle()
        t.tag = news.getId()

        bindExtras(news)

        // Set last, after the views are filled, and renewed on each bind so the handlers refer to
        // the current news.
        binding.root.setOnClickListener(NewsClickListener(news, this))
        binding.root.setOnTouchListener(AdInterstitialListener(this, 0))
    }

    /**
     * The video check wins over voice. Any other type hides the whole type label. The title is
     * colored t3 only when isRead is exactly 1.
     */
    open fun bindExtras(news: News) {
        LikeShareView.bindNews(binding.likeShareView, news)
        val type_text = binding.typeText
        val type_icon = binding.typeIcon
        val typeLayout = binding.llType
        if (news.isVideoNews()) {
            typeLayout.visibility = View.VISIBLE
            type_icon.setImageResource(DrawableRes.icon_video)
            type_text.text = context.getString(StringRes.App_Video)
        } else  if (news.isVoiceNews()) {
            typeLayout.visibility = View.VISIBLE
            type_icon.setImageResource(DrawableRes.ic_audio_frequency_list)
            type_text.text = context.getString(StringRes.App_Audio)
        } else {
            typeLayout.visibility = View.GONE
        }
        val t: TextView = binding.newsTitle
        if (news.isRead == 1) {
            t.setTextColor(ContextCompat.getColor(context, ColorRes.t3))
        } else {
            t.setTextColor(ContextCompat.getColor(context, ColorRes.t1))
        }
        rootBinding.contentView.setContentData(news)
    }

    companion object {
        /**
         * Passes an empty province, so getDisplayArea is never called and the row shows the
         * category name or nothing.
         */
        @JvmStatic
        fun bindDefault(news: News, holder: NewsTextHolder) {
            holder.bind2(news, "", "")
        }
    }

}
