/*
 * The owner fills the public tags list, with one ItemTagBinding row per tag. Each row's click is
 * wired at bind time and captures the tag string and this adapter for ClickActionLambda.
 */
package app.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ClickActionLambda
import app.model.reaction.ClickAction
import app.ui.binding.ItemTagBinding
import app.util2.ViewUtils

/** A news' tags on page [from]: a tap hands the tag to [onItemClick] (ClickActionLambda 12). */
class NewsTagAdapter(val from: String, val onItemClick: (View, String, ClickAction) -> Unit) : RecyclerView.Adapter<NewsTagAdapter.TagViewHolder>() {
    val tags = ArrayList<String>()

    class TagViewHolder(val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tags[position]
        holder.binding.tagName.text = tag
        // The listener is set again on each bind, so a recycled row hands on its new tag and not
        // an old one.
        ViewUtils.setOnClickAction(holder.binding.root) { ClickActionLambda(12, this, tag).invoke(it) }
    }
}
