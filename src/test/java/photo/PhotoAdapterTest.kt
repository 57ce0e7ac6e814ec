/*
 * Records the insert and remove notices PhotoAdapter sends when its photo list is replaced, and
 * checks that it builds an image view for a row.
 */
package photo

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhotoAdapterTest {
    @Test
    fun newPhotosReplaceTheOldOnesRowByRow() {
        val adapter = PhotoAdapter()
        val changes = ArrayList<String>()
        // Only inserts and removes are recorded; other notices are ignored.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes.add("+$positionStart/$itemCount") }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes.add("-$positionStart/$itemCount") }
        })
        adapter.updatePhotos(listOf("a.png", "b.png"))
        adapter.updatePhotos(listOf("b.png", "c.png"))

        assertEquals(listOf("b.png", "c.png"), adapter.photos)
        // The first update inserts both rows from 0; going from [a, b] to [b, c], c is inserted at
        // 2, giving [a, b, c], then a is removed at 0.
        assertEquals(listOf("+0/2", "+2/1", "-0/1"), changes)
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        assertTrue(adapter.onCreateViewHolder(parent, 0).itemView is AppCompatImageView)
    }
}
