package app.ui.callbacks

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.AsyncTask2
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.RootLayoutBinding
import app.util2.EventTracker
import app.ui.actions.ElectionScheduleItemClick
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.notice.PushNewsFragment
import com.google.android.gms.tasks.OnSuccessListener
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * One object serves several callback interfaces. Only onRefresh() branches on kind. The
 * other methods ignore kind and cast target to the type they need.
 */
class ListenerAdapter(
    private val target: Any,
    private val kind: Int
) : SwipeRefreshLayout.OnRefreshListener,
    OnSuccessListener<Any?>,
    OnApplyWindowInsetsListener {
    // Pads the root view by the top and bottom system insets.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val target = target as RootLayoutBinding
        // Only top and bottom insets are applied, and left and right padding are reset to 0. If
        // reading them throws, the error is printed and the padding is left unchanged.
        val impl = insets
        try {
            val top = impl.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val bottom = impl.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val root = target.root
            root.setPadding(0, top, 0, bottom)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The incoming insets are not returned; consumed insets are returned in every case.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onRefresh() {
        when (kind) {
            0 -> {
        val target = target as FollowFragment
        target.refreshData()
        EventTracker.instance.logEventWithTwoParams(
            "Sum_Refresh_Click",
            "From",
            target.getString(StringRes.App_Home_Follow)
        )
    }
    // kind 4 reloads push news, passing -1L.
    4 -> {
        (target as PushNewsFragment).loadPushNews(-1L)
    }
    else -> {
        // The scroll listener's AsyncTask2 is reset before initData reloads the list. The cast
        // throws if the value holds another type.
        val target = target as NewsVideoListFragment
        (target.scrollListener.value as AsyncTask2).reset()
        target.initData()
    }
    }
    }

    /**
     * The success result is forwarded unchanged.
     */
    override fun onSuccess(p0: Any?) {
        (target as ElectionScheduleItemClick).invoke(p0)
    }

}
