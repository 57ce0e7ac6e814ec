package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import com.gallatra.android.novanews.network.rsp.NewsCategory

/**
 * The preference page's chips (PreferenceCheckAdapter): one chip (item_preference) a category; a
 * tap gives its index to [onClick], a long press gives [REMOVE_ACTION].
 */
class CategoryChipAdapter(
    val list: List<NewsCategory>,
    val context: Context,
    val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<CategoryChipAdapter.ChipHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChipHolder(LayoutInflater.from(context).inflate(LayoutIds.item_preference, parent, false) as TextView)

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        holder.chip.text = list[position].name
        holder.chip.setOnClickListener { onClick(holder.bindingAdapterPosition) }
        holder.chip.setOnLongClickListener {
            onClick(REMOVE_ACTION)
            true
        }
    }

    class ChipHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    companion object {
        /** The action that takes a category out of the picked ones. */
        const val REMOVE_ACTION = -1
    }
}
