/*
 * Shows a list of ListTag entries, each as an ItemTagBinding row held by a SimpleClickViewHolder.
 * The adapter keeps its own list, filled from the constructor list, and gives each tag subclass
 * its own view type, although every type gets the same holder. Binding writes the tag's label and
 * wires a click that hands the view and the tag to the holder's onTagClick.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.adapter.holder.SimpleClickViewHolder
import app.model.reaction.ClickAction
import app.ui.binding.ItemTagBinding
import app.util2.ViewUtils as ViewClickUtils

class TagAdapter(
    tags: ArrayList<ListTag>,
    val onClickLister: (View, Any?, ClickAction) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable; code that changes it must notify the adapter itself.
     */
    val tags = ArrayList<ListTag>()

    init {
        this.tags.clear()
        // Copies the references into this adapter's own list, so later changes to the passed list
        // do not show here.
        this.tags.addAll(tags)
    }

    override fun getItemCount(): Int = tags.size

    override fun getItemViewType(position: Int): Int {
        val item = tags[position]
        return when {
            // For example, an AreaTag gives 1 and a MediaTag gives 3; any other subclass falls
            // back to 0.
            item is ListTag.NormalTag -> { 0 }
            item is ListTag.AreaTag -> { 1 }
            item is ListTag.CategoryTag -> { 2 }
            item is ListTag.MediaTag -> { 3 }
            else -> { 0 }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder from onCreateViewHolder is a SimpleClickViewHolder, so this check passes
        // for all rows.
        if (holder is SimpleClickViewHolder) {
            val bean = tags[position]
            // Media tags have no label text
            val name = when (bean) {
                is ListTag.CategoryTag -> bean.name
                is ListTag.AreaTag -> bean.area.showName
                is ListTag.NormalTag -> bean.name
                else -> ""
            }
            val binding = holder.binding
            binding.tagName.text = name
            // The lambda captures the tag bound at this position, so a click reports the tag from
            // the latest bind of this holder.
            ViewClickUtils.setOnClick(binding.root) { holder.onTagClick(it, bean) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is not used; every tag kind gets the same row layout and holder.
        return SimpleClickViewHolder(ItemTagBinding.inflate(inflater, parent, false), onClickLister)
    }
}
