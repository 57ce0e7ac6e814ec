/*
 * Feeds a RecyclerView a ranking page built from items, where each RankingItem carries its own
 * view type: one top item holds up to three podium ranks, and each normal item holds one rank.
 * getItemViewType reads that tag. onCreateViewHolder inflates the matching layout and looks up
 * every required child, throwing if one is absent. onBindViewHolder then copies avatar, name,
 * city, read count and award into the bound views. Nothing here calls the notify methods, so code
 * that changes items must notify the adapter itself.
 */
package app.ui.listener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.util.ViewFinder
import app.util2.NewsTextUtils
import com.gallatra.android.novanews.network.rsp.ActivityInfoResp
import com.gallatra.android.novanews.widget.AvatarView
import app.ui.binding.AwardBinding
import app.ui.binding.NormalItemBinding
import app.ui.binding.TopItemBinding

class RankingListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every override reads this list by position. onBindViewHolder casts items[position] to the
     * subtype that matches the holder, so the entry at each position must keep the subtype whose
     * view type created that holder.
     */
    val items = ArrayList<RankingItem>()

    /** The ranking page's share action, which its share button hands its clicks to. */
    var sharePlaceholder: View.OnClickListener? = null

    /**
     * Each subclass fixes its view type in its constructor, so getItemViewType needs no branching.
     * A new subclass needs its own constant and new branches in both onCreateViewHolder and
     * onBindViewHolder, or holder creation throws IllegalArgumentException.
     */
    sealed class RankingItem(val viewType: Int) {
        /**
         * Only indices 0 to 2 are shown. Extra entries are ignored, and a missing index hides its
         * slot.
         */
        class TopItem(val ranks: ArrayList<ActivityInfoResp.Rank>) :
            RankingItem(VIEW_TYPE_TOP)

        class NormalItem(val rank: ActivityInfoResp.Rank) : RankingItem(VIEW_TYPE_NORMAL)
    }

    /**
     * This returns the tag stored on the item, one of the two constants in the companion object.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * Views are inflated with attachToRoot false so that RecyclerView attaches them itself. Each
     * branch either returns a holder from inside its run block or falls through to the
     * NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TOP -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(LayoutIds.item_task_ranking_list_top, parent, false)

                // Binds the views; the first missing one ends in the exception below
                var missingId = ResourceIds.av_1
                // missingId is set before every lookup, so when a return@bind leaves the block it
                // still holds the id that failed. For example, if av_1 is found but av_2 is
                // absent, the message names av_2.
                run bind@{
                    val av1 = ViewFinder.findChildView(missingId, view) as AvatarView? ?: return@bind
                    missingId = ResourceIds.av_2
                    val av2 = ViewFinder.findChildView(missingId, view) as AvatarView? ?: return@bind
                    missingId = ResourceIds.av_3
                    val av3 = ViewFinder.findChildView(missingId, view) as AvatarView? ?: return@bind
                    missingId = ResourceIds.card_1
                    // Cards and medals are only checked for presence. TopItemBinding receives no
                    // reference to them.
                    if (ViewFinder.findChildView(missingId, view) as CardView? == null) return@bind
                    missingId = ResourceIds.card_2
                    if (ViewFinder.findChildView(missingId, view) as CardView? == null) return@bind
                    missingId = ResourceIds.card_3
                    if (ViewFinder.findChildView(missingId, view) as CardView? == null) return@bind
                    missingId = ResourceIds.iv_bronze_medal
                    if (ViewFinder.findChildView(missingId, view) as AppCompatImageView? == null) return@bind
                    missingId = ResourceIds.iv_gold_medal
                    if (ViewFinder.findChildView(missingId, view) as AppCompatImageView? == null) return@bind
                    missingId = ResourceIds.iv_silver_medal
                    if (ViewFinder.findChildView(missingId, view) as AppCompatImageView? == null) return@bind
                    missingId = ResourceIds.layout_amazon_1
                    val layoutAmazon1View = ViewFinder.findChildView(missingId, view) ?: return@bind
                    // The award includes are found as plain Views and then wrapped by
                    // AwardBinding.bind, so no cast checks their type here.
                    val layoutAmazon1 = AwardBinding.bind(layoutAmazon1View)
                    missingId = ResourceIds.layout_amazon_2
                    val layoutAmazon2View = ViewFinder.findChildView(missingId, view) ?: return@bind
                    val layoutAmazon2 = AwardBinding.bind(layoutAmazon2View)
                    missingId = ResourceIds.layout_amazon_3
                    val layoutAmazon3View = ViewFinder.findChildView(missingId, view) ?: return@bind
                    val layoutAmazon3 = AwardBinding.bind(layoutAmazon3View)
                    missingId = ResourceIds.ll_1
                    val ll1 = ViewFinder.findChildView(missingId, view) as LinearLayout? ?: return@bind
                    missingId = ResourceIds.ll_2
                    val ll2 = ViewFinder.findChildView(missingId, view) as LinearLayout? ?: return@bind
                    missingId = ResourceIds.ll_3
                    val ll3 = ViewFinder.findChildView(missingId, view) as LinearLayout? ?: return@bind
                    missingId = ResourceIds.tv_count_1
                    val tvCount1 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_count_2
                    val tvCount2 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_count_3
                    val tvCount3 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_location_1
                    val tvLocation1 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_location_2
                    val tvLocation2 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_location_3
                    val tvLocation3 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_name_1
                    val tvName1 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_name_2
                    val tvName2 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_name_3
                    val tvName3 = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind

                    // Because run is inline, this return leaves onCreateViewHolder entirely.
                    // Reaching the throw below therefore always means some lookup came back null.
                    return TopViewHolder(
                        TopItemBinding(
                            view as ConstraintLayout, av1, av2, av3,
                            layoutAmazon1, layoutAmazon2, layoutAmazon3,
                            ll1, ll2, ll3,
                            tvCount1, tvCount2, tvCount3,
                            tvLocation1, tvLocation2, tvLocation3,
                            tvName1, tvName2, tvName3
                        )
                    )
                }
                // getResourceName turns the failing id into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            VIEW_TYPE_NORMAL -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(LayoutIds.item_task_ranking_list_nor, parent, false)

                // Binds the views; the first missing one ends in the exception below
                var missingId = ResourceIds.av
                // The bind steps follow the same pattern as the top branch: missingId tracks the
                // lookup that is about to run.
                run bind@{
                    val av = ViewFinder.findChildView(missingId, view) as AvatarView? ?: return@bind
                    missingId = ResourceIds.layout_amazon
                    val layoutAmazonView = ViewFinder.findChildView(missingId, view) ?: return@bind
                    val layoutAmazon = AwardBinding.bind(layoutAmazonView)
                    missingId = ResourceIds.ll_me
                    // ll_me is only checked for presence and is not passed to NormalItemBinding.
                    if (ViewFinder.findChildView(missingId, view) as LinearLayout? == null) return@bind
                    missingId = ResourceIds.tv_count
                    val tvCount = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_location
                    val tvLocation = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_name
                    val tvName = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind
                    missingId = ResourceIds.tv_rank
                    val tvRank = ViewFinder.findChildView(missingId, view) as AppCompatTextView? ?: return@bind

                    // This is the same non-local return as in the top branch. The root cast
                    // expects the normal layout's root to be a LinearLayout.
                    return NormalViewHolder(
                        NormalItemBinding(view as LinearLayout, av, layoutAmazon, tvCount, tvLocation, tvName, tvRank)
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This method dispatches on the holder's class rather than on the view type and casts the item
     * to match. If the entry at a position disagrees with the holder kind, the cast throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopViewHolder) {
            val top = items[position] as RankingItem.TopItem

            // The three podium slots repeat one pattern for rank indices 0, 1 and 2. getOrNull
            // handles a short list: with two ranks, item2 is null and ll3 becomes INVISIBLE, which
            // keeps its layout space.
            val item0 = top.ranks.getOrNull(0)
            holder.binding.run {
                if (item0 != null) {
                    // The slot is set back to VISIBLE on every bind because a recycled holder may
                    // have hidden it for a shorter list earlier.
                    ll1.visibility = View.VISIBLE

                    // The background resource is chosen from userId, using 0 when the id is null.
                    // Photo and name fall back to empty strings.
                    av1.setAvatar(NewsTextUtils.bgHeaderResFor(item0.userId ?: 0),
                        item0.userPhoto.orEmpty(),
                        21f,
                        item0.userName.orEmpty())
                    // Name and city are assigned as they are, so a null value leaves the text view
                    // empty.
                    tvName1.text = item0.userName
                    tvLocation1.text = item0.cityShow

                    // The read count goes through toString into the App_EventList_NewNum resource,
                    // which is resolved from the text view's own context.
                    tvCount1.text = tvCount1.context.getString(
                        StringRes.App_EventList_NewNum, item0.readCount.toString()
                    )

                    layoutAmazon1.run {
                        // The award icon and label both come from properties of the rank itself.
                        ivAward.setImageResource(item0.awardTypeImgRes)
                        tvAward.text = item0.awardStr
                    }

                } else {
                    ll1.visibility = View.INVISIBLE
                }
            }


            // The second slot follows the same rules, using index 1 and the ll2 group.
            val item1 = top.ranks.getOrNull(1)
            holder.binding.run {
                if (item1 != null) {
                    ll2.visibility = View.VISIBLE

                    av2.setAvatar(NewsTextUtils.bgHeaderResFor(item1.userId ?: 0),
                        item1.userPhoto.orEmpty(),
                        21f,
                        item1.userName.orEmpty())
                    tvName2.text = item1.userName
                    tvLocation2.text = item1.cityShow

                    tvCount2.text = tvCount2.context.getString(
                        StringRes.App_EventList_NewNum, item1.readCount.toString()
                    )

                    layoutAmazon2.run {
                        ivAward.setImageResource(item1.awardTypeImgRes)
                        tvAward.text = item1.awardStr
                    }
                } else {
                    ll2.visibility = View.INVISIBLE
                }
            }

            // The third slot uses index 2. It is the first slot hidden when fewer than three ranks
            // arrive.
            val item2 = top.ranks.getOrNull(2)
            holder.binding.run {
                if (item2 != null) {
                    ll3.visibility = View.VISIBLE

                    av3.setAvatar(NewsTextUtils.bgHeaderResFor(item2.userId ?: 0),
                        item2.userPhoto.orEmpty(),
                        21f,
                        item2.userName.orEmpty())
                    tvName3.text = item2.userName
                    tvLocation3.text = item2.cityShow

                    tvCount3.text = tvCount3.context.getString(
                        StringRes.App_EventList_NewNum, item2.readCount.toString()
                    )

                    layoutAmazon3.run {
                        ivAward.setImageResource(item2.awardTypeImgRes)
                        tvAward.text = item2.awardStr
                    }
                } else {
                    ll3.visibility = View.INVISIBLE
                }
            }
        } else if (holder is NormalViewHolder) {
            // Normal rows always show their single rank, so no visibility handling is needed.
            val item = items[position] as RankingItem.NormalItem

            holder.binding.run {
                // The rank number comes from the data through string concatenation and is not
                // derived from the adapter position.
                tvRank.text = "" + item.rank.rank

                // These are the same fallbacks as in the podium slots: 0 for a null id and empty
                // photo and name.
                av.setAvatar(NewsTextUtils.bgHeaderResFor(item.rank.userId ?: 0),
                    item.rank.userPhoto.orEmpty(),
                    21f,
                    item.rank.userName.orEmpty())

                tvName.text = item.rank.userName

                tvLocation.text = item.rank.cityShow

                tvCount.text = tvCount.context.getString(
                    StringRes.App_EventList_NewNum, item.rank.readCount.toString()
                )

                // The award row is filled the same way as in the podium slots.
                layoutAmazon.run {
                    ivAward.setImageResource(item.rank.awardTypeImgRes)
                    tvAward.text = item.rank.awardStr
                }
            }
        }
    }

    /**
     * Holders only keep their binding, whose root becomes the itemView of RecyclerView.ViewHolder.
     */
    class TopViewHolder(val binding: TopItemBinding) : RecyclerView.ViewHolder(binding.root)
    class NormalViewHolder(val binding: NormalItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * getItemViewType returns these values and onCreateViewHolder switches on them, so they
         * only need to be distinct.
         */
        private const val VIEW_TYPE_TOP = 0
        private const val VIEW_TYPE_NORMAL = 1
    }
}
