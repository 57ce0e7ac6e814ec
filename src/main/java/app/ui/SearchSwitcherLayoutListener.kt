/*
 * Defers setting up a SearchTextSwitcher until it has been laid out with a nonzero height, then
 * removes itself so the setup runs only once. The setup installs a MenuAction view factory and the
 * slide-up animations. If the switcher has children, it then shows the current search word, or the
 * default tip when that word is empty.
 */
package app.ui

import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import com.gallatra.android.novanews.widget.SearchTextSwitcher
import com.gallatra.android.novanews.R.anim as AnimRes

class SearchSwitcherLayoutListener(
    @JvmField val switcher: SearchTextSwitcher
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (switcher.height == 0) return
        switcher.viewTreeObserver.removeOnGlobalLayoutListener(this)
        switcher.setFactory(MenuAction(switcher))
        switcher.setInAnimation(AnimationUtils.loadAnimation(switcher.context, AnimRes.slide_in_up))
        switcher.setOutAnimation(AnimationUtils.loadAnimation(switcher.context, AnimRes.slide_out_up))
        if (switcher.childCount > 0) {
            if (SearchTextSwitcher.currentWord.isNotEmpty()) {
                switcher.setCurrentText(SearchTextSwitcher.currentWord)
            } else {
                switcher.setCurrentText(SearchTextSwitcher.getDefaultTip(switcher))
            }
        }
    }
}
