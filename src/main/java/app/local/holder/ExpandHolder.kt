package app.local.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cardnews.CardNewsClickListener
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R

/**
 * The end row of the local feed: it offers the next page, or tells why none came ("empty", no
 * network…). A tap is handed on as ("retry", CLICK_EXPAND) through CardNewsClickListener.
 */
class ExpandHolder(parent: ViewGroup, val callback: (View, Any?, ClickAction?) -> Unit) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_local_expand, parent, false)) {

    private val text: TextView = itemView.findViewById<TextView>(R.id.tv_expand)!!

    /** The row's state comes as a failure whose message is "NextPage", "empty" or what went wrong. */
    fun bind(state: Result<Unit>) {
        when (val reason = state.exceptionOrNull()?.message) {
            "NextPage" -> text.setText(R.string.home_expand_more)
            "empty" -> text.setText(R.string.home_expand_empty)
            else -> text.text = reason
        }
        itemView.setOnClickListener(CardNewsClickListener(this, 4))
    }
}
