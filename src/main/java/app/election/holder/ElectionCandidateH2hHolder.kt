/*
 * Shows a head-to-head card with one candidate flagged isDemocrat and one flagged isRePublic, and
 * turns taps on it into onClickLister calls tagged with a ClickAction. bindCandidates copies the
 * candidates into candidateList and fills in names, photos, vote counts, progress bars and follow
 * buttons. The click handlers set up in init read candidateList at tap time. launchFollowToggle
 * sends a follow or unfollow request, flips the candidate's isFollow and posts a
 * CandidateFollowUpdateEvent. The observer registered in init answers that event by redrawing both
 * follow buttons from candidateList.
 */
package app.election.holder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import eventbus.EventBusHolder
import app.model.reaction.ClickAction
import app.request.collectRequest
import app.network.requestFlow
import app.service.UserService
import app.ui.RoundedCornersTransform
import app.ui.binding.CandidateH2hBinding
import app.util2.EventTracker
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent
import com.gallatra.android.novanews.model.election.ElectionCandidateH2h
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * fromNewsDetail is not stored; init reads it once to pick the label of the show event and to
 * decide whether the whole card is tappable.
 */
class ElectionCandidateH2hHolder(
    val binding: CandidateH2hBinding,
    // 第一个参数支持view ,第二个参数支持Object
    val onClickLister: (View?, Any?, ClickAction) -> Unit,
    fromNewsDetail: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Filled by bindCandidates and read by every click handler and by the event observer; before
     * the first bind it is empty, so the candidate lookups yield null and the taps pass null as
     * the object.
     */
    val candidateList = arrayListOf<ElectionCandidateH2h>()
    /**
     * Returns the same list instance rather than a copy, so callers see later rebinds and can
     * change its contents.
     */
    val candidates get() = candidateList

    init {
        val context = binding.root.context
        if (context is FragmentActivity) {
            // The observer is tied to the hosting activity's lifecycle at state CREATED and runs
            // on Dispatchers.Main.immediate, so button redraws happen on the main thread; when the
            // context is not a FragmentActivity, no observer is registered and follow changes do
            // not refresh this card.
            EventBusHolder.bus()?.observeEvent(
                context,
                CandidateFollowUpdateEvent::class.java.name,
                Lifecycle.State.CREATED,
                Dispatchers.Main.immediate,
                false
            ) {
                // The event payload is not read: each event redraws both buttons from whatever
                // candidates candidateList holds at that moment.
                candidateList.firstOrNull { it.isDemocrat }?.let { updateDemocratFollow(it) }
                candidateList.firstOrNull { it.isRePublic }?.let { updateRepublicFollow(it) }
            }
        }
        ViewUtils.setClickListener(binding.btnMore) {
            onClickLister.invoke(
                it,
                null,
                ClickAction(ClickAction.Element.SummaryMore, "MeSummary")
            )
        }
        // Each candidate tap logs a tracking event first, then hands the matching candidate, or
        // null if none is bound, to onClickLister.
        ViewUtils.setClickListener(binding.clDemocrat) {
            EventTracker.logEventWithTwoParams("Election_Candidates_Card_H2h", "From", "Middle")
            onClickLister.invoke(
                it,
                candidateList.firstOrNull { it.isDemocrat },
                ClickAction(ClickAction.Element.DemocraticCandidateH2H, "CandidatesH2h")
            )
        }
        ViewUtils.setClickListener(binding.clRepublic) {
            EventTracker.logEventWithTwoParams("Election_Candidates_Card_H2h", "From", "Middle")
            onClickLister.invoke(
                it,
                candidateList.firstOrNull { it.isRePublic },
                ClickAction(ClickAction.Element.ReupublicaCandidateH2H, "CandidatesH2h")
            )
        }

        // No request starts here; the follow buttons only report the candidate and a follow action
        // to onClickLister.
        ViewUtils.setClickListener(binding.btnDemocratFollow) {
            onClickLister.invoke(
                it,
                candidateList.firstOrNull { it.isDemocrat },
                ClickAction(ClickAction.Element.DemocraticCandidateFollow, "CandidatesH2h")
            )
        }
        ViewUtils.setClickListener(binding.btnRepublicFollow) {
            onClickLister.invoke(
                it,
                candidateList.firstOrNull { it.isRePublic },
                ClickAction(ClickAction.Element.ReupublicaCandidateFollow, "CandidatesH2h")
            )
        }


        // This runs once per holder creation, not once per bind, so the show event counts created
        // holders.
        if (fromNewsDetail) {
            EventTracker.logEventWithTwoParams(
                "Election_Candidates_Vote_Show",
                "From",
                "NewsDetail"
            )
            ViewUtils.setClickListener(binding.root) {
                onClickLister.invoke(
                    it,
                    null,
                    ClickAction(ClickAction.Element.CandidateH2h, "MeRece")
                )
            }
        } else {
            EventTracker.logEventWithTwoParams("Election_Candidates_Vote_Show", "From", "Election")
        }
    }

    /**
     * A recycled holder comes through here on every bind; if a party is missing from candidates,
     * its block is skipped and that side's views keep what the previous bind set.
     */
    fun bindCandidates(title: String, candidates: List<ElectionCandidateH2h>) {

        // Clearing first keeps candidates from an earlier bind out of the lookups that taps and
        // events make.
        candidateList.clear()
        candidateList.addAll(candidates)

        binding.title.text = title

        val democrat = candidates.firstOrNull { it.isDemocrat }
        if (democrat != null) {
            // 民主党候选人
            binding.democratName.text = democrat.name
            val roundedCorners = RoundedCornersTransform(
                binding.root.context,
                0,
                0,
                0,
                30
            )
            Glide.with(binding.democratImage)
                .load(democrat.headImage)
                .transform(roundedCorners)
                .optionalTransform(roundedCorners)
                .into(binding.democratImage)
            updateDemocratFollow(democrat)

            // 得票数
            if (democrat?.vote?.votes == null) {
                binding.tvDemocratVotes.visibility = View.GONE
            } else {
                binding.tvDemocratVotes.visibility = View.VISIBLE
                // The count is shown as the plain text of the value, and the view is hidden when
                // vote or votes is null.
                binding.tvDemocratVotes.text = "${democrat.vote?.votes}"
            }
            // 进度条
            val progress = (democrat?.vote?.votesPercentage ?: "100").toDouble()
            // votesPercentage is parsed as a decimal string and then truncated: "47.6" becomes
            // 47.6 and then 47; a missing vote or percentage falls back to "100", so the bar shows
            // 100.
            binding.democratProgress.progress = progress.toInt()

            // 公众投票
            val publicVotes =
                democrat?.vote?.publicVotes
            val publicVotesPercentage =
                democrat?.vote?.publicVotesPercentage
            // Hidden when missing or zero; otherwise 1200 with a percentage of "35%" shows "1200
            // (35%)", and with a null or empty percentage just "1200".
            if (publicVotes == null || publicVotes == 0.toLong()) {
                binding.tvDemocratPublicVotes.visibility = View.GONE
            } else {
                binding.tvDemocratPublicVotes.visibility = View.VISIBLE
                if (!publicVotesPercentage.isNullOrEmpty()) {
                    binding.tvDemocratPublicVotes.text = ("$publicVotes ($publicVotesPercentage)")
                } else {
                    binding.tvDemocratPublicVotes.text = (publicVotes.toString())
                }
            }


        }

        val republic = candidates.firstOrNull { it.isRePublic }
        if (republic != null) {
            // 共和党候选人
            binding.republicName.text = republic.name
            val roundedCorners = RoundedCornersTransform(
                binding.root.context,
                0,
                0,
                0,
                30
            )
            Glide.with(binding.democratImage)
                .load(republic.headImage)
                .transform(roundedCorners)
                .optionalTransform(roundedCorners)
                .into(binding.republicImage)

            updateRepublicFollow(republic)

            // 得票数
            if (republic?.vote?.votes == null) {
                binding.tvRepublicVotes.visibility = View.GONE
            } else {
                binding.tvRepublicVotes.visibility = View.VISIBLE
                binding.tvRepublicVotes.text = ("${republic?.vote?.votes}")
            }
            // 进度条
            val progress = (republic?.vote?.votesPercentage ?: "100").toDouble()
            // Same parsing as the Democrat bar: a null votesPercentage gives 100.
            binding.republicProgress.progress = progress.toInt()

            // 公众投票
            val publicVotes =
                republic?.vote?.publicVotes
            val publicVotesPercentage =
                republic?.vote?.publicVotesPercentage
            if (publicVotes == null || publicVotes == 0.toLong()) {
                binding.tvRepublicPublicVotes.visibility = View.GONE
            } else {
                binding.tvRepublicPublicVotes.visibility = View.VISIBLE
                if (!publicVotesPercentage.isNullOrEmpty()) {
                    binding.tvRepublicPublicVotes.text =
                        ("$publicVotes ($publicVotesPercentage)")
                } else {
                    binding.tvRepublicPublicVotes.text = (publicVotes.toString())
                }
            }


        }


    }

    /**
     * Runs on Dispatchers.IO in the activity's lifecycleScope, so the work is cancelled when that
     * scope ends; nothing happens when the context is not a FragmentActivity.
     */
    fun launchFollowToggle(item: ElectionCandidateH2h) {
        val context = binding.root.context
        if (context is FragmentActivity) {
            context.lifecycleScope.launch(Dispatchers.IO) {
                // isFollow == 1 selects unfollow; any other value, including 0, selects follow,
                // and each path logs its own click event with the candidate's name.
                val followFlow = if (item.isFollow == 1) {
                    EventTracker.logEventWithParams(
                        "Election_UnFollow_Who_Click",
                        "from",
                        "CandidatesH2h",
                        "who",
                        item.name
                    )
                    UserService.requestFlow { fetchUnfollowCandidates(item.id) }
                } else {
                    EventTracker.logEventWithParams(
                        "Election_Follow_Who_Click",
                        "from",
                        "CandidatesH2h",
                        "who",
                        item.name
                    )
                    UserService.requestFlow { fetchFollowCandidates(item.id) }
                }
                // The block given to collectRequest flips isFollow in place (1 becomes 0, anything
                // else becomes 1) and passes the changed item to ElectionViewModel. It posts the
                // event last, so observers, this holder's included, redraw after the state is
                // updated.
                UserService.collectRequest(followFlow) {
                    // 更新列表状态
                    item.isFollow = if (item.isFollow == 1) 0 else 1
                    // 更新本地政治家状态
                    ElectionViewModel.updateFollowState(item)
                    // 发送通知
                    val event = CandidateFollowUpdateEvent(
                        item.id,
                        FollowSource.FromH2h
                    )
                    EventBusHolder.bus()?.postEvent(
                        false,
                        CandidateFollowUpdateEvent::class.java.name,
                        event
                    )
                }
            }
        }
    }

    /**
     * A followed candidate gets the followed label, t3 stroke and text, and no icon; otherwise the
     * button shows the follow label in a fixed colour literal with the add icon. Both branches set
     * text, stroke, text colour and icon, so a recycled button never keeps the other state's
     * styling.
     */
    fun updateDemocratFollow(item: ElectionCandidateH2h) {
        if (item.isFollowed) {
            binding.btnDemocratFollow.text =
                binding.root.context.getString(R.string.App_Me_Followed_Media)
            binding.btnDemocratFollow.setStrokeColorResource(R.color.t3)
            binding.btnDemocratFollow.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.t3
                )
            )
            binding.btnDemocratFollow.icon = null
        } else {
            binding.btnDemocratFollow.text =
                binding.root.context.getString(R.string.App_Common_Follow)
            binding.btnDemocratFollow.strokeColor = ColorStateList.valueOf(
                Color.parseColor("#07408F")
            )
            binding.btnDemocratFollow.setTextColor(
                Color.parseColor("#07408F")
            )
            binding.btnDemocratFollow.setIconResource(R.drawable.icon_line_add)
        }
    }

    /**
     * Mirrors updateDemocratFollow for btnRepublicFollow; only the colour literal of the
     * not-followed look differs.
     */
    fun updateRepublicFollow(item: ElectionCandidateH2h) {
        if (item.isFollowed) {
            binding.btnRepublicFollow.text =
                binding.root.context.getString(R.string.App_Me_Followed_Media)
            binding.btnRepublicFollow.setStrokeColorResource(R.color.t3)
            binding.btnRepublicFollow.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.t3
                )
            )
            binding.btnRepublicFollow.icon = null
        } else {
            binding.btnRepublicFollow.text =
                binding.root.context.getString(R.string.App_Common_Follow)
            binding.btnRepublicFollow.strokeColor = ColorStateList.valueOf(
                Color.parseColor("#CE0909")
            )
            binding.btnRepublicFollow.setTextColor(
                Color.parseColor("#CE0909")
            )
            binding.btnRepublicFollow.setIconResource(R.drawable.icon_line_add)
        }
    }

}
