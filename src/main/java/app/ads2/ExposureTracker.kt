package app.ads2

import androidx.recyclerview.widget.RecyclerView
import app.adapter.holder.AdViewHolder
import com.gallatra.android.novanews.model.NewsModel

/**
 * Watches a list's rows as they come on screen. It remembers where the list's native ad row is,
 * so that the ad can be shown again when the list comes back (resumePosition), and loads that ad
 * when its row comes on screen while ads are on.
 */
class ExposureTracker(val from: String) {

    var adEnable = false
    var enabled: Boolean
        get() = adEnable
        set(value) { adEnable = value }

    /** The key of the rows last reported; cleared when the list is replaced. */
    var lastKey = ""

    /** The position of the ad row whose ad is loaded, or -1 to load it on its next showing. */
    var attachedPosition = -1

    /** The position of the native ad row to show again on resume, or -1. */
    var resumePosition = -1

    fun trackExposure(holder: RecyclerView.ViewHolder, model: Any) {
        if (model !is NewsModel.AdItem) return
        val position = holder.bindingAdapterPosition
        resumePosition = position
        if (adEnable && attachedPosition != position && holder is AdViewHolder) {
            attachedPosition = position
            holder.loadAd(model.positionId, false)
        }
    }

    fun track(holder: RecyclerView.ViewHolder, model: Any) = trackExposure(holder, model)

    /** The list starts over (a refresh): nothing is reported yet and the ad row loads on its next showing. */
    fun reset() {
        lastKey = ""
        attachedPosition = -1
    }
}
