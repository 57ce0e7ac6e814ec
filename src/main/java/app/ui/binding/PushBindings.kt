package app.ui.binding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * Binding for activity_force_news_push (ResultProvider case 15): the header (tv_title), the news
 * card with its cover, title and text, and the close button; the root is also the blank area.
 */
class NewsCardBinding4(
    private val rootView: LinearLayout,
    val cvNewsContent: CardView,
    val ivClose: AppCompatImageView,
    val ivCover: AppCompatImageView,
    val notificationRoot: LinearLayout,
    val tvContent: AppCompatTextView,
    val tvTitle: AppCompatTextView,
    val tvHeader: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** Binding for activity_history_today_push: as the force-news card, under cv_history_today. */
class HistoryTodayPushBinding(private val rootView: LinearLayout) : ViewBinding {
    val notificationRoot: LinearLayout = rootView
    val cvHistoryToday: CardView = rootView.findViewById(R.id.cv_history_today)!!
    val ivClose: AppCompatImageView = rootView.findViewById(R.id.iv_close)!!
    val ivCover: AppCompatImageView = rootView.findViewById(R.id.iv_cover)!!
    val tvContent: AppCompatTextView = rootView.findViewById(R.id.tv_news_content)!!
    val tvTitle: AppCompatTextView = rootView.findViewById(R.id.tv_news_title)!!
    val tvHeader: AppCompatTextView = rootView.findViewById(R.id.tv_title)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            HistoryTodayPushBinding(inflater.inflate(R.layout.activity_history_today_push, null, false) as LinearLayout)
    }
}

/**
 * Binding for activity_weather_warning_push (ViewProvider case 8): the warning (place, time, text,
 * tip) and a related news, with the close button; the root is also the blank area.
 */
class WeatherWarningBinding(
    private val rootView: LinearLayout,
    val ivClose: ShapeableImageView,
    val ivRelatedNews: ShapeableImageView,
    val llContent: LinearLayout,
    val llRelatedNews: LinearLayout,
    val llWarning: LinearLayout,
    val notificationRoot: LinearLayout,
    val tvLocation: TextView,
    val tvRelatedNewsTitle: AppCompatTextView,
    val tvTime: TextView,
    val tvTip: TextView,
    val tvWarning: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
