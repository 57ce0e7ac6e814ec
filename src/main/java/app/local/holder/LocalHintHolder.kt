package app.local.holder

import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionDispatcher
import app.ui.binding.LocalHintCityBinding

/** The local feed's hint to follow more cities; its button opens the city settings. */
class LocalHintHolder(val binding: LocalHintCityBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onManageCityClick() {
        ActionDispatcher(this, 3).invoke(null)
    }
}
