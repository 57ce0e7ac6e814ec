/*
 * Dispatches a view click by indexFrom, casting its four untyped slots to the types that branch
 * expects. Index 0 logs an analytics event, shows a loading dialog and starts the
 * ReadingMasterStatusView claim coroutine on the hosting activity. Every other index looks up an
 * image position and forwards it to a ClickCallback as a big-image detail click.
 */
package app.ui.actions2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsLogger
import app.util2.NewsCoroutineScopes
import callback.ClickCallback
import com.gallatra.android.novanews.model.reading.ReadActivityInfo
import com.gallatra.android.novanews.model.reading.ReadingUserActivityBean
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.widget.reading.ReadingMasterStatusView
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.reaction.ClickAction
import app.util.ContextUtils

class ClickActionHandler(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val indexFrom: Int,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        when (indexFrom) {
            0 -> {
                claimClick()
            }

            else -> {
                // Only the list's first element is used as the map key, and an empty list throws
                // IndexOutOfBoundsException.
                val key = (second as List<*>)[0]
                // A key absent from the map yields null and the click is dropped; for example, a
                // key mapped to 2 sends position 2 to the callback.
                val index = (first as LinkedHashMap<Any?, Any?>)[key] as Int?
                if (index != null) {
                    val callback = third as ClickCallback<View, Any, ClickAction, Unit>
                    callback.invoke(fourth as ShapeableImageView, index, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST)
                }
            }
        }
    }

    /**
     * The event is logged before any check, so it is recorded even when no FragmentActivity is
     * found and no dialog or coroutine follows.
     */
    private fun claimClick() {
        AnalyticsLogger.logEvent("EventBanner_EndClaim_Click")
        val loadingDialogFragment = LoadingDialogFragment()
        val statusView = first as ReadingMasterStatusView
        val context = statusView.context
        if (context != null) {
            val activity = ContextUtils.getActivity(context)
            if (activity != null && activity is FragmentActivity) {
                val supportFragmentManager = activity.supportFragmentManager
                loadingDialogFragment.show(
                    supportFragmentManager
                )
                // Launching in the activity's lifecycleScope ties the claim to that activity, and
                // the work runs on the IO dispatcher with the shared exception handler attached.
                val scope = activity.lifecycleScope
                val coroutineContext = Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
                val bean = fourth as ReadingUserActivityBean
                val info = second as ReadActivityInfo
                val from = third as String
                scope.launch(
                    coroutineContext,
                    block = ReadingMasterStatusView.ClaimCoroutineBlock(
                        info,
                        loadingDialogFragment,
                        activity,
                        from,
                        bean,
                        statusView,
                        null
                    ),
                )
            }
        }
    }
}
