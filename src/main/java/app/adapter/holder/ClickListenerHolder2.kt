/*
 * Holds a BottomMoreBinding row and a three-argument click callback. Until bindClickListener runs,
 * this holder sets no click listener on the root; that call installs a DispatchClick built from
 * this holder and ClickAction.ACTION_MORE.
 */
package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DispatchClick
import app.model.reaction.ClickAction
import app.ui.binding.BottomMoreBinding

class ClickListenerHolder2(val binding: BottomMoreBinding, onClickLister: (View, Any, ClickAction) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    val onClickListener: (View, Any, ClickAction) -> Unit = onClickLister

    fun bindClickListener() {
        binding.root.setOnClickListener(DispatchClick(this, ClickAction.ACTION_MORE))
    }
}
