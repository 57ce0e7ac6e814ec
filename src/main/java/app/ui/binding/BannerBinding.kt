package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.reading.ReadingMasterStatusView

/**
 * view_reading_master_item: one reading activity's banner (ReadingMasterAdapter's row): its gift,
 * title, time or countdown, the award text and the reader's status in it. Its callers reach the
 * row as bannerView and bannerLayout, and the award text as contentText.
 */
class BannerBinding(root: View) : InflatedBinding(root) {
    val ivAmazonMaster: ImageView = find(R.id.iv_amazon_master)
    val tvReadingMasterTitle: TextView = find(R.id.tv_reading_master_title)
    val ivQuestion: View = find(R.id.iv_question)
    val tvTime: TextView = find(R.id.tv_time)
    val layoutCountdownContainer: View = find(R.id.layout_countdown_container)
    val tvRemainingTime: TextView = find(R.id.tv_remaining_time)
    val tvEventDescription: TextView = find(R.id.tv_event_description)
    val readingMasterStatusView: ReadingMasterStatusView = find(R.id.reading_master_status_view)
    val bannerView: View get() = root
    val bannerLayout: View get() = root
    val contentText: TextView get() = tvEventDescription

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            BannerBinding(inflateLayout(inflater, R.layout.view_reading_master_item, parent, attach))
    }
}
