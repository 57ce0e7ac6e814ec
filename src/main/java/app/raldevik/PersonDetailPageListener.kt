/*
 * Updates the person detail page counter when a page is selected, showing the 1-based position
 * over the page count; position 2 of 4 shows "3/4".
 */
package app.raldevik

import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.ActivityPersonDetailBinding
import com.gallatra.android.novanews.ui.home.en.PersonDetailActivity

class PersonDetailPageListener(private val activity: PersonDetailActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val p = activity.binding
        val it = p as ActivityPersonDetailBinding
        it.tvPageIndex.text =""+(position+1) + "/" + activity.pageList.size
    }

}
