/*
 * Shows election candidates in a RecyclerView with name, avatar, coloured border and follow state.
 * setData replaces the whole list and redraws it, while updateFollowState copies one candidate's
 * follow flag from ElectionViewModel into the matching row and redraws just that row. Each holder
 * gets the same click listener and the fixed FollowSource.FromSummary, and the holder handles
 * opening a candidate and toggling follow.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.drawable.AvatarPlaceholderDrawable
import app.election.holder.ElectionCandidateViewHolder
import app.election.holder.FollowSource
import app.model.reaction.ClickAction
import app.ui.binding.ElectionCandidateBinding
import app.util2.setOnSingleClick
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.ui.election.ElectionViewModel

class ElectionCandidateAdapter(
    private val onClickListener: (View, Any, ClickAction) -> Unit,
) : RecyclerView.Adapter<ElectionCandidateViewHolder>() {
    private val data = ArrayList<ElectionCandidate>()
    /**
     * Every holder this adapter creates reports FromSummary as its follow source.
     */
    private val from = FollowSource.FromSummary

    @SuppressLint("NotifyDataSetChanged")
    fun setData(candidates: ArrayList<ElectionCandidate>) {
        this.data.clear()
        this.data.addAll(candidates)
        notifyDataSetChanged()
    }

    /**
     * Nothing changes if ElectionViewModel has no candidate with this id; otherwise only the first
     * row with that id is updated, since the return leaves the whole function at the first match.
     */
    fun updateFollowState(id: Int) {
        ElectionViewModel.findCandidate(id)?.let { followCandi ->
            data.forEachIndexed { index, condi ->
                if (condi.id == id) {
                    condi.isFollow = followCandi.isFollow
                    notifyItemChanged(index)
                    return
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ElectionCandidateViewHolder, position: Int) {
        val item = data[position]
        val binding = holder.binding
        binding.name.text = item.name
        // One placeholder serves both while loading and when the image fails, so a missing
        // headImage still shows the placeholder.
        val placeholder = AvatarPlaceholderDrawable(binding.root.context)
        Glide.with(binding.avatar)
            .load(item.headImage)
            .placeholder(placeholder)
            .error(placeholder)
            .into(binding.avatar)
        binding.boarder.setStrokeColorResource(item.borderColor)
        // Candidates who are out are shown dimmed
        if (item.isOut) {
            binding.boarder.alpha = 0.3f
            binding.avatar.alpha = 0.3f
        } else {
            binding.boarder.alpha = 1.0f
            binding.avatar.alpha = 1.0f
        }
        holder.showFollowStatus(item)
        binding.root.setOnSingleClick { holder.openCandidate(item) }
        binding.actonFollow.setOnSingleClick { holder.toggleFollow(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectionCandidateViewHolder {
        val binding = ElectionCandidateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ElectionCandidateViewHolder(binding, onClickListener, from)
    }
}
