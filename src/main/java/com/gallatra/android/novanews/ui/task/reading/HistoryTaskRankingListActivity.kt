/*
 * Shows the rankings of reading campaigns that have ended: a header with the chosen campaign, a
 * list of ranked readers, the reader's own place and the campaign's award. On start and on each
 * tap of the history row, loadData first fetches the campaign list, which fixes selectedActivity.
 * It then fetches the rank data for that campaign's id and renders it through applyToUi. Rank data
 * is cached by campaign id while the activity lives, so a repeat load of the same campaign skips
 * both the request and the loading dialog. Requests run on the IO dispatcher, and the view updates
 * run back on the lifecycle scope.
 */
package com.gallatra.android.novanews.ui.task.reading

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AwardBinding
import app.ui.binding.HistoryRankingBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.gallatra.android.novanews.network.rsp.ActivityInfoResp
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.widget.AvatarView
import com.google.android.material.card.MaterialCardView
import decoration.SpaceItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.listener.RankingListAdapter
import app.model.reaction.DialogQueueActivity
import utils.CoroutineErrorHandler
import utils.click
import analytics.dp
import app.util.ViewFinder
import app.ui.NoNetworkView
import api.UserServiceHolder
import app.util2.NewsTextUtils
import request.collectAll

class HistoryTaskRankingListActivity: DialogQueueActivity<HistoryRankingBinding>() {

    /**
     * Both loads share this one dialog instance, and each checks isShowing before showing or
     * dismissing it, so back-to-back loads neither show it twice nor dismiss a hidden one.
     */
    private val loadingDialog by lazy {
        LoadingDialogFragment()
    }
    /**
     * The campaign whose ranks are shown. Once set, it survives list reloads, because
     * loadActivityList only picks a campaign while this is null.
     */
    var selectedActivity: ReadingActivityBean? = null

    /**
     * The campaign id passed in by Navigator.launch; 0 means none was given, and the list's first
     * campaign is chosen instead.
     */
    private val initialActivityId by lazy {
        intent.getLongExtra("activityId", 0L)
    }
    /**
     * Replaced in full on each successful list load; entries may be null.
     */
    val activityList = ArrayList<ReadingActivityBean?>()
    /**
     * Rank data keyed by campaign id, where a missing selection is stored under key 0. Entries are
     * never removed, so a campaign's ranks that loaded once are reused without another request.
     */
    private val activityInfoCache = LinkedHashMap<Long, ActivityInfoResp>()

    /**
     * Made visible when a load returns no data, and hidden again by applyToUi or by a successful
     * list load.
     */
    private val emptyView by lazy {
        NoNetworkView(this)
    }

    private val adapter by lazy {
        RankingListAdapter()
    }

    override fun createBinding(container: ViewGroup?): HistoryRankingBinding {
        // Inflated without attaching to the container.
        val view = layoutInflater.inflate(R.layout.activity_history_task_ranking_list, container, false)
        // Every child is required; the id checked last names the one that is missing
        var id = R.id.av_me
        val avMe = ViewFinder.findChild(id, view) as AvatarView?
        if (avMe != null) {
            id = R.id.card_amazon
            val cardAmazon = ViewFinder.findChild(id, view)
            if (cardAmazon != null) {
                val award = AwardBinding.bind(cardAmazon)
                id = R.id.card_select_history
                val cardSelectHistory = ViewFinder.findChild(id, view) as MaterialCardView?
                if (cardSelectHistory != null) {
                    id = R.id.iv_select_arrow
                    val ivSelectArrow = ViewFinder.findChild(id, view) as AppCompatImageView?
                    if (ivSelectArrow != null) {
                        id = R.id.list_view
                        val listView = ViewFinder.findChild(id, view) as RecyclerView?
                        if (listView != null) {
                            id = R.id.ll_me
                            val llMe = ViewFinder.findChild(id, view) as LinearLayout?
                            if (llMe != null) {
                                id = R.id.ll_select_history
                                val llSelectHistory = ViewFinder.findChild(id, view) as LinearLayout?
                                if (llSelectHistory != null) {
                                    id = R.id.nsv
                                    val nsv = ViewFinder.findChild(id, view) as NestedScrollView?
                                    if (nsv != null) {
                                        id = R.id.tv_activity_tip
                                        val tvActivityTip = ViewFinder.findChild(id, view) as AppCompatTextView?
                                        if (tvActivityTip != null) {
                                            id = R.id.tv_me_count
                                            val tvMeCount = ViewFinder.findChild(id, view) as AppCompatTextView?
                                            if (tvMeCount != null) {
                                                id = R.id.tv_me_location
                                                val tvMeLocation = ViewFinder.findChild(id, view) as AppCompatTextView?
                                                if (tvMeLocation != null) {
                                                    id = R.id.tv_me_name
                                                    val tvMeName = ViewFinder.findChild(id, view) as AppCompatTextView?
                                                    if (tvMeName != null) {
                                                        id = R.id.tv_me_rank
                                                        val tvMeRank = ViewFinder.findChild(id, view) as AppCompatTextView?
                                                        if (tvMeRank != null) {
                                                            id = R.id.tv_select_activity_name
                                                            val tvSelectActivityName =
                                                                ViewFinder.findChild(id, view) as AppCompatTextView?
                                                            if (tvSelectActivityName != null) {
                                                                // The root is cast to ConstraintLayout, so the
                                                                // layout's top-level element must be one.
                                                                return HistoryRankingBinding(
                                                                    view as ConstraintLayout, avMe, award,
                                                                    cardSelectHistory, ivSelectArrow, listView, llMe,
                                                                    llSelectHistory, nsv, tvActivityTip, tvMeCount,
                                                                    tvMeLocation, tvMeName, tvMeRank,
                                                                    tvSelectActivityName
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. At that point id holds that lookup's id,
        // so a missing ll_me, for example, is reported by the resource name of R.id.ll_me.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun init() {
        setTitle(getString(R.string.App_EventList_EndList))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        val binding = binding
        // Once llMe has been measured, keep room for it after the last list item
        this.binding.llMe.doOnPreDraw {
            val listView = binding.listView
            val space = 10.dp.toInt()
            val color = ContextCompat.getColor(this, R.color.transparent)
            val decoration = SpaceItemDecoration(this, space, color)
            // If llMe measures 150px and 10.dp converts to 30px, the last item gets 180px of extra
            // bottom space: room for llMe plus a 10dp gap.
            decoration.bottomExtraSpace = this.binding.llMe.height + 10.dp.toInt()
            listView.addItemDecoration(decoration)
        }

        // The adapter is attached before any data arrives; applyToUi fills its items later.
        binding.listView.adapter = adapter
    }

    override fun bindViews() {
        // A tap reloads both the campaign list and the ranks. An existing selectedActivity is
        // kept, so the same campaign is shown again, from the cache when it loaded before.
        binding.llSelectHistory.click {
            lifecycleScope.launch {
                loadData()
            }
        }

        // First load, made when the views are bound.
        lifecycleScope.launch {
            loadData()
        }
    }

    suspend fun loadActivityInfo(){
        // Falls back to id 0 when nothing is selected, for example after a list response with no
        // campaigns.
        val targetId = selectedActivity?.activityId ?: 0L

        // A cache hit renders at once, with no loading dialog and no request.
        val cachedInfo = activityInfoCache[targetId]
        if (cachedInfo != null) {
            // Rendering is launched as a separate coroutine, so this function returns before
            // applyToUi has run.
            lifecycleScope.launch {
                cachedInfo.applyToUi(this@HistoryTaskRankingListActivity)
            }
            return
        }

        if (!loadingDialog.isShowing) {
            loadingDialog.show(supportFragmentManager)
        }

        // Only the request runs on the IO dispatcher; the code below resumes on the calling
        // dispatcher for the view work.
        val result = withContext(Dispatchers.IO + CoroutineErrorHandler) {
            fetchActivityInfo(targetId)
        }

        // The dialog is dismissed whatever the result. dismissAllowingStateLoss does not fail if
        // the activity's state is already saved.
        if (loadingDialog.isShowing) {
            loadingDialog.dismissAllowingStateLoss()
        }

        val info = result.data?.data
        // No rank data: the list and the own-place row are hidden, and nothing is cached, so the
        // next load requests this campaign again.
        if (info == null) {
            emptyView.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
            binding.llMe.visibility = View.GONE
            return
        }
        activityInfoCache[targetId] = info

        lifecycleScope.launch {
            info.applyToUi(this@HistoryTaskRankingListActivity)
        }
    }

    /**
     * Fetches the campaign list, replaces activityList and, if needed, picks the selection that
     * the header and loadActivityInfo use.
     */
    suspend fun loadActivityList() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show(supportFragmentManager)
        }
        val result = withContext(Dispatchers.IO + CoroutineErrorHandler){
            fetchActivityList()
        }
        if (loadingDialog.isShowing){
            loadingDialog.dismissAllowingStateLoss()
        }
        val resp = result.data?.data
        // A failed or empty response hides the whole scroll area, not just the list, and keeps the
        // previous activityList and selection.
        if (resp == null) {
            emptyView.visibility = View.VISIBLE
            binding.nsv.visibility = View.GONE
             binding.llMe.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            binding.nsv.visibility = View.VISIBLE
            activityList.clear()
            activityList.addAll(resp.activityList ?: emptyList())

            // Selection order: keep an existing one, else the campaign matching initialActivityId,
            // else the first entry. For example, with ids [7, 9] and an initial id of 9, campaign
            // 9 is chosen; with an initial id of 5 nothing matches, so 7 is chosen.
            if ( selectedActivity == null) {
                if (initialActivityId != 0L) {
                    selectedActivity = activityList.firstOrNull {
                        it?.activityId == initialActivityId
                    }
                }
                if (selectedActivity == null) {
                    // An empty response or a null first entry leaves the selection null, so
                    // updateHeader then changes nothing.
                    selectedActivity = activityList.firstOrNull()
                }
            }

            updateHeader()
        }
    }

    /**
     * The campaign id goes into the request map under activity_id. The caller reads the payload as
     * result.data?.data.
     */
    private suspend fun fetchActivityInfo(activityId: Long) =
        collectAll(UserServiceHolder) { it.queryActivityRankList(hashMapOf<String, Any>("activity_id" to activityId)) }

    private suspend fun fetchActivityList() = collectAll(UserServiceHolder) { it.queryActivityList() }

    /** The ranks (the first three in the top row), the reader's own place and the campaign's award. */
    private fun ActivityInfoResp.applyToUi(activity: HistoryTaskRankingListActivity) {
        // A null rank list renders as an empty one.
        val ranks = rankList.orEmpty()
        activity.adapter.items.clear()
        // With 5 ranks the adapter gets one TopItem holding the first three and two NormalItems.
        // With 2 ranks it gets only a TopItem of two, and with none it gets no items at all.
        if (ranks.isNotEmpty()) activity.adapter.items.add(RankingListAdapter.RankingItem.TopItem(ArrayList(ranks.take(3))))
        ranks.drop(3).forEach { activity.adapter.items.add(RankingListAdapter.RankingItem.NormalItem(it)) }
        // The whole list is rebound, since its items were cleared and rebuilt.
        activity.adapter.notifyDataSetChanged()
        activity.emptyView.visibility = View.GONE
        activity.binding.listView.visibility = View.VISIBLE
        // The own-place row shows only when the response carries myRank.
        activity.binding.llMe.visibility = if (myRank == null) View.GONE else View.VISIBLE
        // A rank of zero or below shows as a dash, and a missing userId uses 0 to pick the avatar
        // background.
        myRank?.let { me ->
            activity.binding.tvMeRank.text = if (me.rank > 0) me.rank.toString() else "-"
            activity.binding.avMe.setAvatar(NewsTextUtils.bgHeaderResFor(me.userId ?: 0), me.userPhoto.orEmpty(), 21f, me.userName.orEmpty())
            activity.binding.tvMeName.text = me.userName
            activity.binding.tvMeLocation.text = me.cityShow
            activity.binding.tvMeCount.text = getString(R.string.App_EventList_NewNum, me.readCount.toString())
        }
        activityInfo?.let { info ->
            activity.binding.cardAmazon.tvAward.text = info.awardValue
            // An awardType of "1" shows the gift icon; every other value, null included, shows the
            // coins icon.
            activity.binding.cardAmazon.ivAward.setImageResource(if (info.awardType == "1") R.drawable.gift else R.drawable.coins_no)
        }
    }

    /**
     * Shows the selected campaign's name and an update tip that includes its timezone. It does
     * nothing when no campaign is selected.
     */
    fun updateHeader(){
        selectedActivity?.let{ activity ->
            binding.tvSelectActivityName.text = activity.showActivityName
            val tip = getString(R.string.App_EventList_Update, activity.timezone)
            binding.tvActivityTip.text = tip
        }
    }

    /** Set when the no-network view sent the reader to the system's network settings. */
    var openedNetworkSettings = false

    /** Back from the network settings: the page loads again. */
    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so later resumes do not reload again.
        if (openedNetworkSettings) {
            openedNetworkSettings = false
            lifecycleScope.launch { loadData() }
        }
    }

    /** The campaigns and the chosen one's ranks, loaded again (the no-network view's retry). */
    suspend fun loadData() {
        // Order matters: the list load sets selectedActivity, which loadActivityInfo reads for its
        // campaign id.
        loadActivityList()
        loadActivityInfo()
    }

    companion object {
        /** No campaign: the id when none was passed in. */
        const val INVALID_ID = 0L
    }

    /** Opens the ended campaigns' rankings, at the campaign of [activityInfo] when given. */
    object Navigator {
        /**
         * A missing campaign or id sends 0, which the screen treats as no initial campaign.
         */
        fun launch(context: Activity, activityInfo: ActivityInfoResp?) {
            context.startActivity(Intent(context, HistoryTaskRankingListActivity::class.java)
                .putExtra("activityId", activityInfo?.activityInfo?.activityId ?: 0L))
        }
    }
}
