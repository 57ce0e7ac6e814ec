/*
 * A table-driven test with no backend. Each row names the simple class name of the screen expected
 * and the extras put on the splash's launch intent. The single test builds a new SplashActivity
 * per row, runs the main looper once, and checks both the activity started and that the splash is
 * finishing. Rows are keyed either by an int intent_param_from (refined by jump_page when it is 1)
 * or by a string notice_type with its payload extras.
 */
package app.deeplink

import android.content.Intent
import android.os.Looper
import com.gallatra.android.novanews.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash's routing table (SplashGoMainCoroutine): each push source and notice type reaches its screen. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {
    /**
     * Reused as a Long extra, so the id reaches the splash as a long rather than an int or a
     * string.
     */
    private val news = "intent_param_news_id" to 1001L

    /**
     * Identical keys with different extras route apart: for example, notice_type "7" with
     * jump_param1 "1001" reaches NewsDetailActivity, while "not a number" falls back to
     * MainActivity. Likewise, jump_page "1" and "2" split source 1 between CommentListActivity and
     * HotNewsActivity.
     */
    private val table: List<Pair<String, Array<Pair<String, Any>>>> = listOf(
        "MainActivity" to arrayOf("intent_param_from" to 4),
        "WeatherDetailActivity" to arrayOf("intent_param_from" to 5),
        "NewsDetailActivity" to arrayOf("intent_param_from" to 6, news),
        "MainActivity" to arrayOf("intent_param_from" to 11),
        "NoticeActivity" to arrayOf("intent_param_from" to 20, news, "intent_key_push_action" to 7),
        "NoticeActivity" to arrayOf("intent_param_from" to 31),
        "NewsDetailActivity" to arrayOf("intent_param_from" to 34, news),
        "NewsDetailActivity" to arrayOf("intent_param_from" to 35, news),
        "MainActivity" to arrayOf("intent_param_from" to 38, "intent_key_safety_warning_id" to "w1"),
        "TaskActivity" to arrayOf("intent_param_from" to 36),
        "NewsDetailActivity" to arrayOf("intent_param_from" to 37, news, "intent_key_notice_type" to "34"),
        "SafetyMapActivity" to arrayOf("intent_param_from" to 30),
        "SafetyMapActivity" to arrayOf("intent_param_from" to 100023),
        "NewsDetailActivity" to arrayOf("intent_param_from" to 24, news),
        "MainActivity" to arrayOf("intent_param_from" to 39),
        "EarthquakeInfoActivity" to arrayOf("intent_param_from" to 40, "KEY_EX_EARTHQUAKE_DETAIL_ID" to "q1"),
        "CommentListActivity" to arrayOf("intent_param_from" to 1, "jump_page" to "1", news, "intent_key_push_action" to 2),
        "HotNewsActivity" to arrayOf("intent_param_from" to 1, "jump_page" to "2"),
        "WeatherDetailActivity" to arrayOf("intent_param_from" to 1, "jump_page" to "3"),
        "ElectionActivity" to arrayOf("intent_param_from" to 1, "jump_page" to "5"),
        "MainActivity" to arrayOf("notice_type" to "4"),
        "NewsDetailActivity" to arrayOf("notice_type" to "7", "jump_param1" to "1001"),
        "NewsDetailActivity" to arrayOf("notice_type" to "39", "jump_param1" to "1001"),
        "NoticeActivity" to arrayOf("notice_type" to "33"),
        "WeatherDetailActivity" to arrayOf("notice_type" to "26"),
        "SafetyMapActivity" to arrayOf("notice_type" to "22", "crime_map_report" to """{"for_city":1}"""),
        "MainActivity" to arrayOf("notice_type" to "27", "safety_warning_msg" to """{"type":1,"id":"w1"}"""),
        "EarthquakeInfoActivity" to arrayOf("notice_type" to "28", "earthquake_info" to """{"id":"q1"}"""),
        "MainActivity" to arrayOf("notice_type" to "29"),
        "MainActivity" to arrayOf("notice_type" to "35"),
        "NewsDetailActivity" to arrayOf("notice_type" to "12", "jump_param1" to "1001"),
        "MainActivity" to arrayOf("notice_type" to "7", "jump_param1" to "not a number"),
    )

    @Test
    fun eachRoutingCaseReachesItsScreen() {
        // All rows run in order inside one test, each on a freshly built splash.
        for ((screen, extras) in table) {
            val intent = Intent()
            // After the smart cast, the putExtra overload matches the value's type, so 4 stays an
            // int extra and 1001L stays a long extra.
            for ((key, value) in extras) when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value as String)
            }
            val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
            // There is no waiting loop, so each row must be routed by the time this idle()
            // returns.
            shadowOf(Looper.getMainLooper()).idle()
            // The message lists the row's extras, so a failure names its row. If nothing was
            // started, null is compared with the expected name.
            assertEquals(extras.joinToString(), screen, shadowOf(splash).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.'))
            assertEquals(true, splash.isFinishing)
        }
    }
}
