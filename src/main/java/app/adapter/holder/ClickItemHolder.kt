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
) {
    /** "Yes": the located city is the reader's; the card's owner takes it (CLICK_LOCATION_SHARE). */
    fun onConfirmLocation(item: Any) = onClickLister(binding.btnYes, item, ClickAction.CLICK_LOCATION_SHARE)

    /** "No": the city is to be located again, which asks for the location permission first. */
    fun onRejectLocation(item: Any) = onClickLister(binding.btnNo, item, ClickAction.CLICK_LOCATION_AUTH)
}
