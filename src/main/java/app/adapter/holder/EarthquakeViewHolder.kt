/*
 * Shows a full earthquake report: a place title, a nested list of label and value rows, and a
 * highlighted card for a newer report when one exists. The init block wires the nested list's
 * adapter, divider and the newer card's tap handler once, so binds only change data.
 * bindEarthquakeInfo builds the rows, swaps them into the private adapter and decides whether the
 * newer card appears. detail is set to the latest report on each bind that has info, even when
 * that report is the one already shown.
 */
package app.adapter.holder

import analytics.dp
import app.util2.ViewUtils.setSafeClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.R as ColorsR
import app.model.reaction.ClickAction
import app.ui.action.ViewClickListener
import app.ui.binding.EarthquakeBinding
import app.ui.binding.InfoRowBinding
import app.ui.decoration.LineItemDecoration
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import com.gallatra.android.novanews.network.rsp.EarthquakeInfo
import androidx.core.content.ContextCompat

class EarthquakeViewHolder(
    private val context: Context,
    val binding: EarthquakeBinding,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Created on first use, which happens in init, so one adapter lives as long as the holder.
     */
    private val infoAdapter by lazy {
        InfoAdapter()
    }

    private inner class InfoRow(
        val label: String,
        val content: String
    )

    private inner class InfoViewHolder(val itemBinding: InfoRowBinding) : RecyclerView.ViewHolder(itemBinding.root)

    private inner class InfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaced wholesale on each bind; the adapter itself never edits it.
         */
        val rows = arrayListOf<InfoRow>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return InfoViewHolder(InfoRowBinding.bind(inflater.inflate(R.layout.item_earthquake_info_detial_table, parent, false)))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            (holder as InfoViewHolder).itemBinding.apply {
                // A full-width colon is appended to each label, so a label X shows as X：.
                label.text = "${row.label}："
                content.text = row.content
            }
        }

        override fun getItemCount(): Int {
            return rows.size
        }

    }

    var detail: EarthquakeDetail? = null

    /** The row's click handler, under the name the click branches call it by. */
    val onClickListener: (View, Any, ClickAction) -> Unit get() = onClickLister

    /** The card's click: the shown quake's detail opens (ViewClickListener's earthquake branch). */
    inner class ClickListener : (Any?) -> Unit by ViewClickListener(this@EarthquakeViewHolder, 20)

    init {
        binding.apply {
            infoList.adapter = infoAdapter
            // Divider lines are 1 dp thick and inset 16 dp on both sides, each converted to whole
            // pixels through dp().
            infoList.addItemDecoration(
                LineItemDecoration(
                    context,
                    1.dp().toInt(),
                    ContextCompat.getColor(context, ColorsR.color.c3)
                ).apply {
                    leftPadding = 16.dp().toInt()
                    rightPadding = 16.dp().toInt()
                }
            )
            earthquakeInfo.llContent.setSafeClickListener(ViewClickListener(this@EarthquakeViewHolder, 20))
        }
    }

    fun bindEarthquakeInfo(earthquakeInfo: EarthquakeInfo) {
        // Nothing is updated when info is null, so a recycled holder keeps the previous report's
        // views and detail.
        earthquakeInfo.info?.let { info ->
            binding.apply {
                this.placeText.text = info.placeText
                // Six fixed rows come first (time, intensity, magnitude, depth, coordinates, other
                // message), then one row per affected area with its level as the label; three
                // affected areas give nine rows.
                val rows = arrayListOf<InfoRow>()
                rows.add(InfoRow(context.getString(R.string.App_JP_Earthquake9), info.timeText))
                rows.add(InfoRow(context.getString(R.string.App_JP_Earthquake1), info.intensityEnum.text))
                rows.add(InfoRow(context.getString(R.string.App_JP_Earthquake3), info.magnitudeText))
                rows.add(InfoRow(context.getString(R.string.App_JP_Earthquake4), info.depthText))
                rows.add(InfoRow(context.getString(R.string.App_JP_Earthquake5), info.coordinateText))
                rows.add(InfoRow(context.getString(R.string.App_JP_Earthquake6), info.otherMessageText))
                info.affectedAreas.forEach {
                    rows.add(InfoRow(it.level, it.fullAreaName))
                }
                // The adapter's own list is cleared and refilled in place, then fully redrawn with
                // notifyDataSetChanged.
                infoAdapter.apply {
                    this.rows.clear()
                    this.rows.addAll(rows)
                    notifyDataSetChanged()
                }
                val latestInfo = earthquakeInfo.latestInfo
                detail = latestInfo
                // The newer card shows only when a latest report exists and its id differs from
                // the shown report's; ids 7 and 7 hide it.
                if (latestInfo != null && latestInfo.id != info.id) {
                    llNew.visibility = View.VISIBLE
                    binding.earthquakeInfo.apply {
                        clNew.visibility = View.VISIBLE
                        intensityView.setData(latestInfo.intensityEnum, latestInfo.level)
                        placeText.text = latestInfo.placeText
                        timeText.text = latestInfo.timeText
                    }
                } else {
                    // Only llNew is hidden here; the inner card's views keep whatever an earlier
                    // bind set.
                    llNew.visibility = View.GONE
                }
            }
        }
    }
}
