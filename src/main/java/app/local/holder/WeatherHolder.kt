package app.local.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.NewsHeaderWeatherBinding

/** The weather header of the news feed: today and the next days; a tap opens the weather page. */
class WeatherHolder(
    val binding: NewsHeaderWeatherBinding,
    val onClickLister: (View, Any?, ClickAction?) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /** The header's show is reported once per holder. */
    var positionShowReported = false

    fun onWeatherClick() {
        onClickLister(binding.root, null, ClickAction.CLICK_WEATHER)
    }
}
