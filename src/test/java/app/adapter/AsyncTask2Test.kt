/*
 * Builds a real RecyclerView laid out at 400 x 1000 pixels with rows 100 pixels high. It adds
 * AsyncTask2 as its scroll listener and counts how often the load callback runs. Scrolling up and
 * back down at the end gives the listener a fresh scroll event, so each assertion shows whether a
 * request is allowed.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A list pages through AsyncTask2: the next page is asked for at the list's end, once per load. */
@RunWith(RobolectricTestRunner::class)
class AsyncTask2Test {
    private fun list(count: Int): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { height = 100 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = count
        }
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 400, 1000)
        return recyclerView
    }

    @Test
    fun asksForTheNextPageAtTheEndOnlyWhileNoneLoadsAndMoreMayCome() {
        var pages = 0
        val recyclerView = list(30)
        val task = AsyncTask2("followNews", { pages++ }, null).also { it.start() }
        recyclerView.addOnScrollListener(task)

        // At 500 pixels, rows 5 to 14 are shown, far from the last row.
        recyclerView.scrollBy(0, 500)
        assertEquals("the middle of the list asks for nothing", 0, pages)

        // The 5000-pixel scroll stops at the bottom, where the last row shows.
        recyclerView.scrollBy(0, 5000)
        assertEquals(1, pages)
        recyclerView.scrollBy(0, -300)
        recyclerView.scrollBy(0, 300)
        assertEquals("no second request while the page loads", 1, pages)

        // Clearing isLoading by hand stands for a finished page; setting noMoreData alone then
        // holds back the next request.
        task.isLoading = false
        task.noMoreData = true
        recyclerView.scrollBy(0, -300)
        recyclerView.scrollBy(0, 300)
        assertEquals("nothing more once the list has ended", 1, pages)

        // After reset, reaching the end asks for a page again.
        task.reset()
        recyclerView.scrollBy(0, -300)
        recyclerView.scrollBy(0, 300)
        assertEquals(2, pages)
    }
}
