/*
 * Renders a list of earthquake entries inside one row by hosting a nested RecyclerView. The inner
 * adapter comes from a lazy initializer and is attached with spacing in init. bindList replaces
 * the adapter's rows and also sets the header time. Each inner row holder registers a click action
 * once, handing it both itself and this outer holder, whose onClickListener exposes the row
 * callback.
 */
package app.adapter.holder

import app.util2.DateUtils as DateFormatter
import app.util2.ViewUtils
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.action.ResultProvider
import com.gallatra.android.novanews.R.color as ColorIds
import app.model.reaction.ClickAction
import app.resources.LayoutIds
import app.ui.binding.EarthquakeInfoBinding
import app.ui.binding.EarthquakeItemBinding
import app.ui.listeners.ViewClickAction
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import decoration.LineDividerDecoration as ItemSpacingDecoration
import layouts.Inflaters as InflaterUtils
import java.util.TimeZone

class EarthquakeListViewHolder(
    val context: Context,
    val binding: EarthquakeItemBinding,
    val onClickLister: (View, Any?, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any?, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /** The row's click handler, under the name the click branches call it by. */
    val onClickListener: (View, Any?, ClickAction) -> Unit get() = onClickLister

    /**
     * The lazily built value is cast to EarthquakeAdapter both in init and in bindList, so the
     * initializer must yield one or a ClassCastException follows.
     */
    val adapter = lazy(ResultProvider(this, 16))

    init {
        (adapter.value as EarthquakeAdapter).let { adapter ->
            val recyclerView = binding.recyclerView
            recyclerView.setAdapter(adapter)
            // Spacing of 8 dp between inner rows, drawn in a transparent color so it shows only as
            // a gap.
            recyclerView.addItemDecoration(
                ItemSpacingDecoration(
                    this.context,
                    ViewUtils.dp(8).toInt(),
                    ContextCompat.getColor(this.context, ColorIds.transparent)
                )
            )
        }
    }

    /**
     * An empty list clears the inner rows and makes the header show the current time instead of an
     * entry's time.
     */
    fun bindList(list: List<EarthquakeDetail>) {
        // Header time follows the first entry, shown in Japan time
        val time = list.firstOrNull()?.timeStamp ?: System.currentTimeMillis()
        binding.timeView.text = DateFormatter.formatFullDate(context, time, TimeZone.getTimeZone("Asia/Tokyo"))
        (adapter.value as EarthquakeAdapter).let {
            // Clearing and then adding copies the entries into the adapter's own list, so later
            // changes to the passed list do not reach the rows until bindList runs again.
            it.items.clear()
            it.items.addAll(list)
            // A full refresh, since no per-item diff is computed.
            it.notifyDataSetChanged()
        }
    }

    inner class EarthquakeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<EarthquakeDetail>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = EarthquakeInfoBinding.bind(
                InflaterUtils.inflaterOf(parent, "parent").inflate(
                    LayoutIds.item_earthquake_info,
                    parent,
                    false
                )
            )
            return EarthquakeItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates
            // EarthquakeItemViewHolder.
            val holder2 = holder as EarthquakeItemViewHolder
            val earthquakeDetail = items[position]
            holder2.earthquakeDetail = earthquakeDetail
            val info = holder2.binding
            info.clNew.visibility = if (earthquakeDetail.isNew) View.VISIBLE else View.GONE
            info.intensityView.setIntensity(
                earthquakeDetail.intensityEnum,
                earthquakeDetail.level
            )
            info.placeText.text = earthquakeDetail.placeText
            info.timeText.text = earthquakeDetail.timeText
        }

        override fun getItemCount(): Int = items.size
    }

    inner class EarthquakeItemViewHolder(val binding: EarthquakeInfoBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {

        var earthquakeDetail: EarthquakeDetail? = null

        init {
            ViewUtils.setOnClick(binding.llContent, ViewClickAction(5, this, this@EarthquakeListViewHolder))
        }
    }
}
