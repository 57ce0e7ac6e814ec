package app.election.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import callback.ClickCallback
import app.model.reaction.ClickAction
import app.ui.binding.ItemElectionVoteResultBinding

/**
 * 带 Binding 的 ViewHolder
 */
class NewsViewHolder(
    val binding: ItemElectionVoteResultBinding,
    val onClickLister: ClickCallback<View, Any, ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root)
