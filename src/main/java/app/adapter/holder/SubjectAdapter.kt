/*
 * The click is wired once, at creation, with the holder and this adapter. The holder's subject
 * field, kept current by each bind, tells which subject the tapped row shows. The owner fills
 * items directly.
 */
package app.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ClickActionLambda
import app.model.reaction.ClickAction
import app.ui.binding.SubjectItemBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.network.rsp.SubjectResp

/** A news' subject chips: a tap hands the subject to [onItemClick] (ClickActionLambda 11). */
class SubjectAdapter(val onItemClick: (View, SubjectResp, ClickAction) -> Unit) : RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder>() {
    val items = ArrayList<SubjectResp>()

    class SubjectViewHolder(val binding: SubjectItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var subject: SubjectResp? = null
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        val holder = SubjectViewHolder(SubjectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // The close icon is hidden once for every row, since no bind shows it again.
        holder.binding.ivClose.visibility = View.GONE
        ViewUtils.setOnClickAction(holder.binding.root) { ClickActionLambda(11, holder, this).invoke(it) }
        return holder
    }

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        // Setting subject on each bind keeps a recycled holder's click pointing at the subject it
        // now shows.
        holder.subject = items[position]
        holder.binding.tvSubjectName.text = items[position].subjectName
    }
}
