/*
 * Draws a candidate page's follow button and changes the follow state on the backend. bindFollow
 * paints the button from candidate.isFollowed, and update reuses it for changes posted by other
 * rows. onFollowClick reads the current state, logs it, and launches the request in the activity's
 * lifecycleScope. After fetchOnce it sets isFollow, updates ElectionViewModel, repaints the button
 * and posts a CandidateFollowUpdateEvent. The candidate object is shared and changed in place, so
 * the view model and this button read the same state.
 */
package app.election.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import api.NewsApi
import api.UserServiceHolder
import app.model.reaction.ClickAction
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.binding.CandidateDetailBinding
import app.ui.callbacks.ScreenEventHandler
import app.util2.EventTracker
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import eventbus.EventBusHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A candidate's page head: the follow button follows or unfollows the candidate on the backend,
 * keeps the state in ElectionViewModel and tells the other election rows (CandidateFollowUpdateEvent).
 */
class CandidateDetailHolder(
    val binding: CandidateDetailBinding,
    val onClickLister: (View, Any?, ClickAction?) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    // A follow changed on another election row (CallbackDispatcher3 2): the button follows it
    init {
        (binding.root.context as? FragmentActivity)?.let { EventBusHolder.bus().observeEvent(it, CandidateFollowUpdateEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main.immediate, false, app.ui.callbacks.CallbackDispatcher3(this, 2)) }
    }

    /**
     * A followed candidate gets the followed text, a hidden flag and the t3 card colour. Otherwise
     * the row shows the follow text and the flag, and the card takes the candidate's borderColor,
     * which is passed to getColor as a colour resource id.
     */
    fun bindFollow(candidate: ElectionCandidate) {
        val context = binding.root.context
        binding.followStatus.setText(if (candidate.isFollowed) R.string.App_Me_Followed_Media else R.string.App_Common_Follow)
        binding.followFlg.visibility = if (candidate.isFollowed) View.GONE else View.VISIBLE
        binding.actonFollow.setCardBackgroundColor(ContextCompat.getColor(context, if (candidate.isFollowed) R.color.t3 else candidate.borderColor))
    }

    /** The state another row changed. */
    fun update(candidate: ElectionCandidate) = bindFollow(candidate)

    fun onFollowClick(candidate: ElectionCandidate) {
        // Without a FragmentActivity context there is no scope to launch in, so nothing is logged
        // or requested.
        val activity = binding.root.context as? FragmentActivity ?: return
        // The state is read once before launching, so the chosen request and the state set
        // afterwards agree even if the candidate changes meanwhile.
        val unfollow = candidate.isFollowed
        EventTracker.logEventWithParams(if (unfollow) "Election_UnFollow_Who_Click" else "Election_Follow_Who_Click", "from", "SingleDetail", "who", candidate.name)
        activity.lifecycleScope.launch {
            // The follow branch is cast so both branches share the type Flow<BaseResponse<Any>>;
            // the cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            val request = UserServiceHolder.fetchFlow { api: NewsApi ->
                if (unfollow) api.unFollowCandidate(hashMapOf<String, Any>("people_id" to candidate.id))
                else ScreenEventHandler(candidate, 4).invoke(api) as Flow<BaseResponse<Any>>
            }
            fetchOnce(request) {
                // The value is set from unfollow rather than toggled: 0 after an unfollow and 1
                // after a follow.
                candidate.isFollow = if (unfollow) 0 else 1
                ElectionViewModel.updateFollowState(candidate)
                bindFollow(candidate)
                // The event is tagged FromSingleDetail so listeners can tell it came from this
                // page.
                EventBusHolder.bus().postEvent(false, CandidateFollowUpdateEvent::class.java.name,
                    CandidateFollowUpdateEvent(candidate.id, FollowSource.FromSingleDetail))
            }
        }
    }
}
