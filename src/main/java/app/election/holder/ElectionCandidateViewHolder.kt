/*
 * Shows a candidate cell of the election summary, with its follow text, and holds the two suspend
 * blocks for the cell's actions. openCandidate and toggleFollow hand the cell and candidate to
 * ClickHandler and ActionHandler kind 3. CandidateClickBlock logs the tap with the list's source
 * and opens the candidate's activity. CandidateIoClickBlock sends a follow or unfollow request,
 * then updates the shared candidate and ElectionViewModel, repaints the cell on the main thread,
 * and posts a CandidateFollowUpdateEvent tagged with the holder's source.
 */
package app.election.holder

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.service.UserService
import app.request.collectRequest
import app.ui.binding.ElectionCandidateBinding
import app.ui.listeners.ActionHandler
import app.ui.listeners.ClickHandler
import app.util2.EventTracker
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.ui.election.ElectionCandidateActivity
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The same cell as its handlers name it. */
typealias ElectionCandidateHolder = ElectionCandidateViewHolder

/**
 * A candidate of the candidates' summary: a tap opens the candidate's page (ClickHandler 3), the
 * follow button follows or unfollows the candidate (ActionHandler 3). [from] names the list for
 * the follow event.
 */
class ElectionCandidateViewHolder(
    val binding: ElectionCandidateBinding,
    val onClickListener: (View, Any, ClickAction) -> Unit,
    val from: FollowSource,
) : RecyclerView.ViewHolder(binding.root) {

    fun showFollowStatus(item: ElectionCandidate) {
        // Only the text changes here; the button's colour is left as it is.
        binding.followStatus.setText(if (item.isFollowed) R.string.App_Me_Followed_Media else R.string.App_Common_Follow)
    }

    /**
     * The handler is invoked directly with the root view, not through a click listener.
     */
    fun openCandidate(item: ElectionCandidate) = ClickHandler(3, this, item).invoke(binding.root)

    /**
     * The follow button's view is passed as the clicked view.
     */
    fun toggleFollow(item: ElectionCandidate) = ActionHandler(3, this, item).invoke(binding.actonFollow)
}

/** Opens the candidate's page. */
class CandidateClickBlock(val holder: ElectionCandidateViewHolder, val candidate: ElectionCandidate, val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a FragmentActivity context the block returns before logging, so nothing is
        // recorded.
        val activity = holder.binding.rootView.context as? FragmentActivity ?: return
        EventTracker.logEventWithParams("Election_Candidates_Who_Click", "from", holder.from.name, "who", candidate.name)
        ElectionCandidateActivity.start(activity, candidate.id)
    }
}

/** Follows or unfollows the candidate on the backend; the rows showing it follow (CandidateFollowUpdateEvent). */
class CandidateIoClickBlock(val holder: ElectionCandidateViewHolder, val candidate: ElectionCandidate, val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is read before the request so the branch and the later assignment agree.
        val unfollow = candidate.isFollowed
        // The candidate id alone picks the row; unfollow chooses the endpoint.
        val flow = UserService.requestFlow { if (unfollow) fetchUnfollowCandidates(candidate.id) else fetchFollowCandidates(candidate.id) }
        UserService.collectRequest(flow) {
            // The value is set explicitly, 0 or 1, not toggled.
            candidate.isFollow = if (unfollow) 0 else 1
            ElectionViewModel.updateFollowState(candidate)
            // Views are touched on the main thread, so only the repaint moves there; the other
            // steps stay on the collecting context.
            withContext(Dispatchers.Main) { holder.showFollowStatus(candidate) }
            // holder.from names the list, so that list's cards can tell the event is their own
            // change.
            EventBusHolder.bus().postEvent(false, CandidateFollowUpdateEvent::class.java.name, CandidateFollowUpdateEvent(candidate.id, holder.from))
        }
    }
}
