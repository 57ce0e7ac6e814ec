package app.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EarthquakeTableBinding

/**
 * Holds only the binding and the from tag. It does no binding of its own.
 */
class EarthquakeTableHolder(val binding: EarthquakeTableBinding, val from: String) : RecyclerView.ViewHolder(binding.root) {

}

/** The might-interest subscription banner holds the same binding and from tag (UiEventDispatcher 14). */
typealias MightInterestBannerHolder = EarthquakeTableHolder
