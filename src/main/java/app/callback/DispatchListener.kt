/*
 * Forwards callbacks from a Facebook web dialog, pull-to-refresh, window insets, fragment results
 * and tab setup to the screen passed in as target. The insets callback sizes a status-bar spacer,
 * pushes a header below it and pads the content above the navigation bar. The dialog callback ends
 * its hosting activity with the returned values. The fragment-result callback passes a chosen font
 * size to the news page. The tab callback uses kind to choose between titles for the media page
 * and titles for the Me page.
 */
package app.callback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentResultListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gallatra.android.novanews.R.string as StringRes
import bindings.CurrentTaskRankingBinding as AdInterstitialListener
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.util2.ViewUtils

import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.facebook.internal.WebDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Each callback casts target to the one type it needs, and kind picks the branch where one
 * interface serves several screens. A target of the wrong type fails with ClassCastException only
 * when that callback fires.
 * (The merged relays of the ad SDK's and ExoPlayer's players, a codec score, a download manager's
 * requirements and the credentials library are left out.)
 */
class DispatchListener(val target: Any?, val kind: Int) :
    WebDialog.OnCompleteListener, SwipeRefreshLayout.OnRefreshListener,
    OnApplyWindowInsetsListener, FragmentResultListener,
    TabLayoutMediator.TabConfigurationStrategy {

    // The window insets callback of the reading ranking page is made with its binding alone.
    constructor(target: Any?) : this(target, 0)

    /**
     * Unlike the other insets handlers, this one returns the insets unchanged rather than
     * consumed, so child views still receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val binding = target as AdInterstitialListener
        val impl = insets
        val value = try {
            // For example, a status-bar top of 63 and a dpToPx(7) of 21 make the spacer view 84
            // tall.
            val height = impl.getInsets(WindowInsetsCompat.Type.statusBars()).top + ViewUtils.dpToPx(7)
            val layoutParams = view.layoutParams
            layoutParams.height = height.toInt()
            view.layoutParams = layoutParams
            // Keeping the value from before toInt means the header margin below adds the two dp
            // values without rounding in between.
            height
        } catch (e: Throwable) {
            e.printStackTrace()
            // When the spacer cannot be sized, the header and bottom padding are left unchanged.
            return insets
        }
        val header = binding.header
        try {
            val layoutParams = header.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin =
                    (value + ViewUtils.dpToPx(59)).toInt()
                header.layoutParams = layoutParams
            }
            val bottom = impl.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // setPadding replaces all four sides, so any left, top or right padding on llMe
            // becomes zero.
            binding.llMe.setPadding(0, 0, 0, bottom)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return insets
    }

    /**
     * Every kind goes to SafetyMapActivity here; kind is not consulted.
     */
    override fun onRefresh() {
        (target as SafetyMapActivity).refreshMap()
    }

    override fun onComplete(values: Bundle?, error: FacebookException?) {
        val dialogFragment = target as FacebookDialogFragment
        // A fragment that is no longer attached to an activity has nowhere to deliver a result, so
        // the callback returns.
        val activity = dialogFragment.activity ?: return
        val resultIntent = Intent()
        // A null values bundle is replaced by an empty one, so the result intent always carries a
        // bundle.
        resultIntent.putExtras(values ?: Bundle())
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            // Kind 12 expects a MediaHomeActivity target; positions other than 1 fall through to
            // the news title.
            12 -> {
                tab.setText(
                    when (
                        position) {
                        0 -> (target as MediaHomeActivity).getString(
                            StringRes.App_Tab_News
                        )
                        1 -> (target as MediaHomeActivity).getString(
                            StringRes.App_Home_Video
                        )
                        else -> (target as MediaHomeActivity).getString(
                            StringRes.App_Tab_News
                        )
                    },
                )
            }
            else -> {
                tab.setText(
                    when (
                        position
                    ) {
                        // For the Me page, positions 0 to 2 each get their own title, and every
                        // position from 3 upward gets the same fallback title.
                        0 -> (target as MeFragment).getString(StringRes.App_Top_News1)
                        1 -> (target as MeFragment).getString(StringRes.App_Me_Reaction)
                        2 -> (target as MeFragment).getString(StringRes.App_Post_24)
                        else -> (target as MeFragment).getString(StringRes.App_Topnews)
                    },
                )
            }
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // Only the font request key is handled; results under any other key are ignored.
        when (requestKey) {
            "typeface_font_request_key" -> {
                // getInt yields 0 when the bundle has no entry for this key.
                val gear = result.getInt("type_font_gear")
                (target as NewsLinkActivity).fontSizeHandleClick(gear)
                (target).supportFragmentManager.clearFragmentResult("typeface_font_request_key")
            }
        }
    }
}
