/*
 * Adapter over a list that callers fill; each cell is a TextView built in code, with a fixed tile
 * height and the width the layout gives it. Binding sets the text and background colour of every
 * tile, including blank ones, because recycled holders keep whatever the previous item left.
 */
package app.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.election.ElectionCartogramInfo

/** The cartogram's square tiles: a state's code on its party's colour; a blank cell stays empty. */
class CartogramAdapter : RecyclerView.Adapter<CartogramAdapter.TileHolder>() {
    /**
     * Callers change this list directly, and the adapter sends no change notices itself.
     */
    val items = ArrayList<ElectionCartogramInfo>()

    class TileHolder(val tile: TextView) : RecyclerView.ViewHolder(tile)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
        val size = parent.resources.getDimensionPixelSize(R.dimen.cartogram_tile)
        val tile = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            gravity = Gravity.CENTER
            textSize = 8f
            setTextColor(ContextCompat.getColor(parent.context, R.color.cartogram_text))
        }
        return TileHolder(tile)
    }

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val info = items[position]
        holder.tile.text = info.name
        // The blank-name check comes first, so an empty cell stays transparent whatever its party.
        // For example, name "" with party 1 gives transparent, while "TX" with party 2 gives the
        // rep colour. Any party other than 1 or 2 gets the open colour.
        val color = when {
            info.name.isEmpty() -> android.R.color.transparent
            info.party == 1 -> R.color.cartogram_dem
            info.party == 2 -> R.color.cartogram_rep
            else -> R.color.cartogram_open
        }
        // The colour is set on every bind, so a reused tile never shows an older state's colour.
        holder.tile.setBackgroundColor(ContextCompat.getColor(holder.tile.context, color))
    }
}
