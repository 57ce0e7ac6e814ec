/*
 * Runs one UI step chosen by kind, casting target to the screen type that kind expects; a target
 * of another type throws ClassCastException when run. Kind 0 hides the keyboard and clears the
 * city search field. Kind 7 hides the preference loading view after 500 ms. Kind 11 focuses the
 * post editor.
 */
package app.callbacks

import android.view.View
import app.util2.ViewUtils
import app.ui.binding.CitySearchBinding
import app.ui.binding.PostBinding
import app.ui.binding.PreferenceBinding
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity

class DeferredTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as CitySearchActivity
                ViewUtils.hideKeyboard(activity)
                (activity.binding as CitySearchBinding).etSearch.setText("")
            }
            // (Kinds 1 to 6, 8, 9, 10, 12 and the rest ran only ad SDK, AppsFlyer, Facebook and player
            // internals, and are left out.)
            7 -> {
                // This bare cast checks the type and smart-casts target, so target.binding on the
                // next line resolves on PreferenceFragment.
                target as PreferenceFragment
                (target.binding as PreferenceBinding?)?.let {
                    // A null binding or a null llLoading skips the step, and then the loading view
                    // is never hidden.
                    it.llLoading?.postDelayed(
                                {
                                    it.llLoading?.visibility = View.GONE
                                },
                                500
                            )
                }
            }
            11 -> {
                val activity = target as PostActivity
                val etContent = (activity.binding as PostBinding).etContent
                activity.focusEditor(etContent)
            }
        }
    }
}
