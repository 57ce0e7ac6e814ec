package app.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gallatra.android.novanews.R.string as StringRes

import com.gallatra.android.novanews.ui.base.BaseListFragment
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Each callback casts target to the type it needs, and kind selects the branch where one interface
 * has several uses.
 * (The merged relays of the ad SDKs' players and starts, ExoPlayer's listeners and OkHttp's event
 * listener factory are left out.)
 */
class CallbackAdapter(val target: Any?, val kind: Int) : OnSuccessListener<Any?>,
    TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kind 10 reloads the like list. Other kinds reset paging only when a view model exists, and
     * do nothing otherwise.
     */
    override fun onRefresh() {
        when (kind) {
            10 -> (target as MyContentLikeNorFragment).reload(
                true
            )
            else -> {
                val viewModel = (target as BaseListFragment<*>).viewModel
                if (viewModel != null) {
                    viewModel.resetPaging()
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            else -> {
                tab.setText(
                    when (position) {
                        // Positions past 1 repeat the news title.
                        0 -> (target as ReadNewsActivity).getString(
                            StringRes.App_Tab_News
                        )
                        1 -> (target as ReadNewsActivity).getString(
                            StringRes.App_Home_Video
                        )
                        else -> (target as ReadNewsActivity).getString(
                            StringRes.App_Tab_News
                        )
                    },
                )
            }
        }
    }

    /**
     * Every kind forwards the result, null included, to UserIdHolder.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            else -> (target as (Any?) -> Any?).invoke(result)
        }
    }
}
