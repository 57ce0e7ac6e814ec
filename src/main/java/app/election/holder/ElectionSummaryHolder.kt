/*
 * Shows candidates in three row lists, split by isRePublic, isDemocrat and isNeutral. Each list
 * uses a FlexboxLayoutManager and an ElectionCandidateAdapter that receives onClickLister.
 * bindCandidates sets each RecyclerView up on its first call and only swaps data after that. init
 * registers a CandidateFollowUpdateEvent observer on the hosting activity.
 */
package app.election.holder

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ElectionCandidateAdapter
import eventbus.EventBusHolder
import app.model.reaction.ClickAction
import app.ui.binding.CandidateSummaryBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.coroutines.Dispatchers

class ElectionSummaryHolder(
    val binding: CandidateSummaryBinding,
    // 第一个参数支持view ,第二个参数支持Object
    val onClickLister: (View?, Any?, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /** A summary whose taps do nothing (the candidates' page lists them only). */
    constructor(binding: CandidateSummaryBinding, noop: app.home.click.NewsClickNoop) : this(binding, { _, _, _ -> })

    /**
     * The observer is registered only when the context is a FragmentActivity, at lifecycle state
     * CREATED on Dispatchers.Main.immediate, with a ClickDispatcher built from this holder as the
     * handler.
     */
    init {
        val context = binding.root.context
        if (context is FragmentActivity) {
            EventBusHolder.bus()?.observeEvent(
                context,
                CandidateFollowUpdateEvent::class.java.name,
                Lifecycle.State.CREATED,
                Dispatchers.Main.immediate,
                false,
                app.action.ClickDispatcher(this, 2)
            )
        }
    }

    /**
     * A candidate with several flags set appears in each matching list, and one with none appears
     * in no list; each list gets its own ArrayList copy of the filtered candidates.
     */
    fun bindCandidates(candidates: ArrayList<ElectionCandidate>) {

        // An existing adapter means setup already ran, so only the data is replaced; adding the
        // decoration on every bind would stack another 8 dp offset. If the adapter is not an
        // ElectionCandidateAdapter, the cast yields null and the list is left unchanged.
        if (binding.republicList.adapter != null) {
            (binding.republicList.adapter as? ElectionCandidateAdapter)?.setData(
                ArrayList(
                    candidates.filter { it.isRePublic }
                )
            )
        } else {
            // First bind only: 8 dp item spacing, a row-direction flexbox layout, and an adapter
            // that shares onClickLister.
            binding.republicList.addItemDecoration(
                ItemOffsetDecoration(ViewUtils.dpToPx(8).toInt())
            )
            binding.republicList.layoutManager = FlexboxLayoutManager(
                binding.root.context,
                FlexDirection.ROW
            )
            val adapter = ElectionCandidateAdapter(onClickLister)
            adapter.setData(ArrayList(
                candidates.filter { it.isRePublic }
            ))
            binding.republicList.adapter = adapter
        }

        // Same setup-or-update step for the Democrat list.
        if (binding.democratList.adapter != null) {
            (binding.democratList.adapter as? ElectionCandidateAdapter)?.setData(ArrayList(
                candidates.filter { it.isDemocrat }
            ))
        } else {
            binding.democratList.addItemDecoration(
                ItemOffsetDecoration(ViewUtils.dpToPx(8).toInt())
            )
            binding.democratList.layoutManager = FlexboxLayoutManager(
                binding.root.context,
                FlexDirection.ROW
            )
            val adapter = ElectionCandidateAdapter(onClickLister)
            adapter.setData(ArrayList(
                candidates.filter { it.isDemocrat }
            ))
            binding.democratList.adapter = adapter
        }

        // Same setup-or-update step for the neutral list.
        if (binding.neutralList.adapter != null) {
            (binding.neutralList.adapter as? ElectionCandidateAdapter)?.setData(ArrayList(
                candidates.filter { it.isNeutral }
            ))
        } else {
            binding.neutralList.addItemDecoration(
                ItemOffsetDecoration(ViewUtils.dpToPx(8).toInt())
            )
            binding.neutralList.layoutManager = FlexboxLayoutManager(
                binding.root.context,
                FlexDirection.ROW
            )
            val adapter = ElectionCandidateAdapter(onClickLister)
            adapter.setData(ArrayList(
                candidates.filter { it.isNeutral }
            ))
            binding.neutralList.adapter = adapter
        }
    }

}
