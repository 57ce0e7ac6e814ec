/*
 * Drives the hot search row end to end on Robolectric. A local news backend is started and set as
 * the API base, and the row holder is inflated into a bare activity, bound with one trending word
 * and laid out so that its inner list creates the chip's view holder. Clicking the chip's follow
 * icon starts a request. The test then polls the main looper until the word counts as followed or
 * ten seconds pass. The backend is stopped in finally, so a failed assertion does not leave it
 * running.
 */
package app.adapter.holder

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.UserServiceHolder
import app.news2.KeywordUtils
import app.ui.binding.HotSearchBinding
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HotSearchViewHolderTest {

    /** A hot search word's follow icon follows the word (IconClickListener 0, HotKeyFollowAction). */
    @Test
    fun theFollowIconFollowsTheWord() {
        val backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Clearing the cached service makes the next call build one against the base URL just set,
        // instead of reusing one that points at an earlier test's backend.
        UserServiceHolder.cachedService = null
        try {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
            // The theme is set before the binding is inflated from this activity, so the row's
            // views resolve their theme attributes from it.
            activity.setTheme(R.style.Theme_NoActionBar)
            val holder = HotSearchViewHolder(HotSearchBinding.inflate(LayoutInflater.from(activity))) { _, _, _ -> }
            activity.setContentView(holder.itemView)
            holder.bind(NewsModel.HotSearchTermItem(listOf(DailyTrendingNewsInfo("solar storm"))))
            shadowOf(Looper.getMainLooper()).idle()
            // The width is exactly 1080 px, and the height spec 0 is UNSPECIFIED, so the row takes
            // its content height. A RecyclerView only creates view holders during layout, so
            // without measure and layout findViewHolderForAdapterPosition(0) would return null and
            // the cast would fail.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            holder.itemView.layout(0, 0, 1080, 1920)
            val chip = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view)!!
                .findViewHolderForAdapterPosition(0) as HotSearchViewHolder.HotSearchItemViewHolder
            chip.binding.ivFollow.performClick()
            // The follow result arrives on the main looper after network work on another thread.
            // The loop drains the looper between 10 ms sleeps, and the ten-second cap turns a
            // follow that never comes into a failed assertion instead of a hang.
            val end = System.currentTimeMillis() + 10_000
            while (!KeywordUtils.isFollowed("solar storm") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertTrue(KeywordUtils.isFollowed("solar storm"))
        } finally {
            backend.stop()
        }
    }
}
