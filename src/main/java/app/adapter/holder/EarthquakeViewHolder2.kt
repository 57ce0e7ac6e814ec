/*
 * Shows a single earthquake entry. The click handler on the content area is registered once, when
 * the holder is created. bind stores the entry and fills its new badge, intensity, place and time.
 */
package app.adapter.holder

import app.util2.ViewUtils
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dispatch5.CallbackDispatcher
import app.model.reaction.ClickAction
import app.ui.binding.EarthquakeDetailBinding2
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail

class EarthquakeViewHolder2(
    val context: Context,
    val binding: EarthquakeDetailBinding2,
    val onClickLister: (View, Any?, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any?, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /** The row's click handler, under the name the click branches call it by. */
    val onClickListener: (View, Any?, ClickAction) -> Unit get() = onClickLister

    /**
     * Null until bind first runs, then replaced on each bind as the holder is reused for another
     * entry.
     */
    var earthquakeDetail: EarthquakeDetail? = null

    init {
        ViewUtils.setOnClick(binding.info.llContent, CallbackDispatcher(this, 21))
    }

    fun bind(earthquakeDetail: EarthquakeDetail) {
        this.earthquakeDetail = earthquakeDetail
        val info = binding.info
        // The new badge is hidden rather than left as it was, so a reused holder never keeps a
        // stale badge.
        info.clNew.visibility = if (earthquakeDetail.isNew) View.VISIBLE else View.GONE
        info.intensityView.setIntensity(
            earthquakeDetail.intensityEnum,
            earthquakeDetail.level
        )
        info.placeText.text = earthquakeDetail.placeText
        info.timeText.text = earthquakeDetail.timeText
    }
}
