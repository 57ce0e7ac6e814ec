/*
 * Shows a row of hot search keywords as wrapping chips. The outer holder owns a HotSearchAdapter
 * laid out by a row-direction FlexboxLayoutManager, and bind replaces the adapter's list with the
 * item's keywords. Each chip holder keeps its DailyTrendingNewsInfo in item, which the adapter
 * sets on bind. It routes taps on the content to ClickActionHandler and taps on the follow icon to
 * IconClickListener. The adapter colours each chip by whether KeywordUtils reports its keyword as
 * followed, and it builds chip views by hand, throwing if a required child view is absent.
 */
package app.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.HotSearchBinding
import app.ui.binding.HotSearchItemBinding
import callback.ClickCallback
import app.colors.ColorRes
import app.home.click.ClickActionHandler
import app.news2.KeywordUtils
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.action.IconClickListener
import app.util.ViewFinder
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.card.MaterialCardView

class HotSearchViewHolder(
    binding: HotSearchBinding,
    val onClickLister: ClickCallback<View, Any, ClickAction, Unit>,
) : RecyclerView.ViewHolder(binding.root) {

    val adapter = HotSearchAdapter(onClickLister)

    init {
        binding.recyclerView.run {
            // FlexboxLayoutManager with row direction wraps chips onto a new line when the current
            // one fills up.
            layoutManager =
                FlexboxLayoutManager(binding.root.context, FlexDirection.ROW)
            adapter = this@HotSearchViewHolder.adapter
        }
    }

    fun bind(item: NewsModel.HotSearchTermItem) {
        val hotKey = item.list
        adapter.run {
            // The whole list is swapped and redrawn, so an empty item list leaves no chips.
            items.clear()
            items.addAll(hotKey)
            notifyDataSetChanged()
        }
    }

    class HotSearchItemViewHolder(
        val binding: HotSearchItemBinding,
        val onClickLister: ClickCallback<View, Any, ClickAction, Unit>,
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned on every bind so it matches the chip's current position.
         */
        var item: DailyTrendingNewsInfo? = null

        init {
            ViewUtils.setClickListener(binding.llContent, ClickActionHandler(this))

            ViewUtils.setClickListener(binding.ivFollow, IconClickListener(this))
        }

        /** The row's click callback as ClickActionHandler names it. */
        val onClickListener: ClickCallback<View, Any, ClickAction, Unit> get() = onClickLister
    }

    /**
     * Declared inner, so each adapter keeps a reference to its outer HotSearchViewHolder.
     */
    inner class HotSearchAdapter(val onClickLister: ClickCallback<View, Any, ClickAction, Unit>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val items: ArrayList<DailyTrendingNewsInfo> = ArrayList()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns a
            // HotSearchItemViewHolder.
            with(holder as HotSearchItemViewHolder) {
                val item = items[position]
                holder.item = item

                holder.binding.run {

                    tvHotKey.text = item.keywords
                    // A null keyword is looked up as the empty string for its follow state, while
                    // the label is given the null directly.
                    val hotKey = item.keywords ?: ""
                    val followed = KeywordUtils.isFollowed(hotKey)
                    // Followed chips get icon_line_determine on a c5_7 background; the rest get
                    // icon_line_add on c2. The icon tint is c5 in both cases.
                    if (followed) {
                        ivFollow.setImageResource(DrawableRes.icon_line_determine)
                        ivFollow.setColorFilter(
                            ContextCompat.getColor(
                                root.context,
                                ColorRes.c5
                            )
                        )
                        card.setCardBackgroundColor(
                            ContextCompat.getColor(
                                root.context,
                                ColorRes.c5_7
                            )
                        )
                    } else {
                        ivFollow.setImageResource(DrawableRes.icon_line_add)
                        ivFollow.setColorFilter(
                            ContextCompat.getColor(
                                root.context,
                                ColorRes.c5
                            )
                        )
                        card.setCardBackgroundColor(
                            ContextCompat.getColor(
                                root.context,
                                ColorRes.c2
                            )
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.item_news_hot_key, parent, false)
            // The inflated root is used as the card, so the layout's root must be a
            // MaterialCardView or this cast throws.
            val card = view as MaterialCardView
            // missingId tracks the view being looked up, so the exception names the first one not
            // found. Lookups stop at the first miss, in the order iv_follow, ll_content,
            // tv_hot_key.
            var missingId = ResourceIds.iv_follow
            val ivFollow = ViewFinder.findChildView(missingId, view) as AppCompatImageView?
            if (ivFollow != null) {
                missingId = ResourceIds.ll_content
                val llContent = ViewFinder.findChildView(missingId, view) as LinearLayout?
                if (llContent != null) {
                    missingId = ResourceIds.tv_hot_key
                    val tvHotKey = ViewFinder.findChildView(missingId, view) as TextView?
                    if (tvHotKey != null) {
                        // The same card view fills two of the binding's arguments.
                        val itemBinding = HotSearchItemBinding(card, card, ivFollow, llContent, tvHotKey)
                        return HotSearchItemViewHolder(itemBinding, onClickLister)
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}
