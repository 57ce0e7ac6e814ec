package com.gallatra.android.novanews.ui.task.reading

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import app.callbacks.CallbackDispatcher
import app.ui.listener.RankingListAdapter
import app.util2.NewsTextUtils
import bindings.CurrentTaskRankingBinding
import com.gallatra.android.novanews.R
import request.collectAll

/** The ranking page's share button: the running campaign is shared (CallbackDispatcher 12). */
class SharePlaceholder(private val activity: CurrentTaskRankingListActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        CallbackDispatcher(activity, 12).invoke(v)
    }
}

/** The ranking rows keep their own spacing; this decoration adds none. */
class RankingDecoration : RecyclerView.ItemDecoration()

/**
 * The running campaign's ranking on its page: the ranks (the first three in the top row), the
 * reader's own row and the campaign's award.
 */
class AvatarLayout(private val activity: CurrentTaskRankingListActivity) {

    /** Loads the campaign's ranking and shows it; gives the milliseconds left (0 when it failed). */
    suspend fun load(activityId: Long): Long {
        val answer = collectAll(UserServiceHolder) {
            it.queryActivityRankList(hashMapOf<String, Any>("activity_id" to activityId))
        }.data?.takeIf { it.isSuccess() }?.data ?: return 0L
        activity.activityInfo = answer
        val binding = activity.binding as CurrentTaskRankingBinding
        val ranks = answer.rankList.orEmpty()
        (binding.listView.adapter as RankingListAdapter?)?.run {
            items.clear()
            if (ranks.isNotEmpty()) items.add(RankingListAdapter.RankingItem.TopItem(ArrayList(ranks.take(3))))
            ranks.drop(3).forEach { items.add(RankingListAdapter.RankingItem.NormalItem(it)) }
            notifyDataSetChanged()
        }
        binding.llMe.visibility = if (answer.myRank == null) View.GONE else View.VISIBLE
        answer.myRank?.let { me ->
            binding.tvMeRank.text = if (me.rank > 0) me.rank.toString() else "-"
            binding.avMe.setAvatar(NewsTextUtils.bgHeaderResFor(me.userId ?: 0), me.userPhoto.orEmpty(), 21f, me.userName.orEmpty())
            binding.tvMeName.text = me.userName
            binding.tvMeLocation.text = me.cityShow
            binding.tvMeCount.text = activity.getString(R.string.App_EventList_NewNum, me.readCount.toString())
        }
        val info = answer.activityInfo ?: return 0L
        binding.tvDuration.text = info.showTime
        binding.cardAmazon.tvAward.text = info.awardValue
        binding.cardAmazon.ivAward.setImageResource(if (info.awardType == "1") R.drawable.gift else R.drawable.coins_no)
        return info.remainingTime * 1000
    }
}
