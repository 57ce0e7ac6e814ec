package app.news2

import android.view.View
import api.NewsApi
import com.gallatra.android.novanews.ui.push.MorningNightPaperActivity
import java.util.HashMap

/**
 * When captureCode is 0, this submits the captured list with intArg as its type. Any other code
 * handles a click for the captured activity.
 */
class ViewClickHandler(
    val intArg: Int,
    val captureCode: Int,
    val captured: Any
) : (Any) -> Any {
    override fun invoke(p1: Any): Any = when (captureCode) {
        0 -> {
            val service = p1 as NewsApi
            val map = HashMap<String, Any>()
            map["type"] = intArg
            map["list"] = captured as List<*>
            service.submitList(map)
        }

        else -> {
            val it = p1 as View
            val that = captured as MorningNightPaperActivity

            // intArg 2 opens the first news item if there is one. 1 reports a Blank click and
            // closes. Any other value does nothing.
            if (intArg == 2) {
                if (!that.newsList.isNullOrEmpty()) {
                    that.openNews(that.newsList!![0])
                }
            }
            if (intArg == 1) {
                that.reportClick("Blank")
                that.close()
            }
            Unit
        }
    }
}

/** A list of shown pushes with its type (kind 0 above), sent as the push result report, as MapLambda sends the shown pushes. */
fun NewsApi.submitList(map: HashMap<String, Any>) = reportPushResult(map)
