package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.gallatra.android.novanews.R

/** item_news_notice: the notifications-off hint row of the push lists (NoticeViewHolder). */
class ItemNoticeBinding(root: View) : InflatedBinding(root) {
    val title: TextView = find(R.id.title)
    val content: TextView = find(R.id.content)
    val noticeSwitch: SwitchCompat = find(R.id.notice_switch)

    /** The title and tip under the names the video push list sets them by. */
    val titleText: TextView get() = title
    val tipText: TextView get() = content

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean = false): ItemNoticeBinding =
            ItemNoticeBinding(inflateLayout(inflater, R.layout.item_news_notice, parent, attach))
    }
}
