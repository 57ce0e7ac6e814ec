package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.ForyouLocationBinding

/**
 * Holds a location item binding; clicks are forwarded through onClickLister.
 */
class ClickItemHolder(
    val binding: ForyouLocationBinding,
    val onClickLister: (View?, Any?, ClickAction?) -> Unit
) : RecyclerView.ViewHolder(
    binding.getRoot()
)
