/*
 * Holds a BottomCommonBinding row and its click callback. The binding is only a constructor
 * parameter, so only the callback is reachable later.
 */
package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.BottomCommonBinding

class SingleClickHolder(binding: BottomCommonBinding, onClickLister: (View, Any, ClickAction) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {
    val onClickListener: (View, Any, ClickAction) -> Unit = onClickLister
}
