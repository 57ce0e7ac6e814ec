package calendar

import app.util2.DateUtils
import com.gallatra.android.novanews.NewsApplication

/** Dates as the desk widgets' previews show them. */
object DateFormatter {
    /** Today's date in the app's full date form (as the widgets' headers show it). */
    fun todayText(): String = DateUtils.formatFullDate(NewsApplication.appContext, System.currentTimeMillis(), null)
}
