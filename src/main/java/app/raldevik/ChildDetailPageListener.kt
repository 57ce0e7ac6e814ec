/*
 * Updates the child detail page counter when a page is selected, showing the 1-based position over
 * the page count; position 0 of 5 shows "1/5".
 */
package app.raldevik

import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.ActivityChildDetailBinding
import com.gallatra.android.novanews.ui.home.en.ChildDetailActivity

class ChildDetailPageListener(private val activity: ChildDetailActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val p = activity.binding
        val it = p as ActivityChildDetailBinding
        it.tvPageIndex.text =""+(position+1) + "/" + activity.pageList.size
    }
}
