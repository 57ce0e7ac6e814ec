package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.network.rsp.UserContent

/** A user content list's rows: a row's holder hands its clicks on with the area clicked (ClickActionHandler 6). */
object UserContentAdapter {
    class ContentViewHolder(view: View, val clickListener: (View, UserContent, ClickArea) -> Unit) : RecyclerView.ViewHolder(view)

    /** What of a row was clicked. */
    enum class ClickArea { CONTENT }
}
