package app.notice

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickActionLambda
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.Notice

/**
 * A row of the notice list: who did what on which news, in bold until read. A tap marks the notice
 * read (bind) and hands it on to [onItemClick] with the kind of click (ClickActionLambda 3).
 */
class NoticeViewHolder(val textView: TextView, val onItemClick: (View, Any, Any) -> Unit) :
    RecyclerView.ViewHolder(textView) {

    /** The click handler under the name the notice settings' dispatcher reads it by. */
    val listener: (View, Any, Any) -> Unit get() = onItemClick

    /** Shows [notice]; a notice shown again after a tap is marked read. */
    fun bind(notice: Notice) {
        textView.text = "${notice.fromUserName}: ${notice.newsTitle}"
        textView.setTypeface(null, if (notice.isRead == 1) Typeface.NORMAL else Typeface.BOLD)
        ViewUtils.setClickListener(textView) {
            notice.isRead = 1
            ClickActionLambda(3, this, notice).invoke(it)
        }
    }

    fun handleNotice(notice: Notice) = bind(notice)
}
