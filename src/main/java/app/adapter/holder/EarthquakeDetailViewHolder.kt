/*
 * Shows one earthquake detail card and routes taps on it through a MultiActionClickHandler built
 * with this holder. bindDetail stores the shown detail in detail, which stays null until the first
 * bind, and refreshes the badge, intensity, place and time views.
 */
package app.adapter.holder

import app.util2.ViewUtils.setSafeClickListener
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.action.MultiActionClickHandler
import app.ui.binding.EarthquakeDetailBinding
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail

class EarthquakeDetailViewHolder(
    private val context: Context,
    val binding: EarthquakeDetailBinding,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.apply {
            // The handler is built once per holder with kind 15, so it keeps serving every later
            // bind of this recycled holder without being re-registered.
            earthquakeInfo.llContent.setSafeClickListener(MultiActionClickHandler(this@EarthquakeDetailViewHolder, 15))
        }
    }

    var detail: EarthquakeDetail? = null
    fun bindDetail(earthquakeDetail: EarthquakeDetail) {
        detail = earthquakeDetail
        binding.earthquakeInfo.apply {
            // The new badge is shown or hidden on every bind, so a recycled card doesn't keep a
            // stale badge from an earlier detail.
            clNew.visibility = if (earthquakeDetail.isNew) View.VISIBLE else View.GONE
            intensityView.setData(earthquakeDetail.intensityEnum, earthquakeDetail.level)
            placeText.text = earthquakeDetail.placeText
            timeText.text = earthquakeDetail.timeText
        }
    }

    /** The card's click handed to the list's click callback (MultiActionClickHandler's last kind). */
    fun onClick(view: View, data: Any, action: ClickAction) = onClickLister(view, data, action)
}
