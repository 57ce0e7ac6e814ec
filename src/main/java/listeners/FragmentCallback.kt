package listeners

import com.gallatra.android.novanews.ui.home.local.LocalGuideFragment

/** A fragment's callback chosen by [kind]: kind 2, LocalGuideFragment's sent city report. */
class FragmentCallback(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as LocalGuideFragment).onReportSent()
    }
}
