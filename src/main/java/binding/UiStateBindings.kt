package binding

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.InflatedBinding

/** layout_common_no_network, as NoNetworkView builds it. */
class LayoutCommonNoNetworkBinding(
    root: FrameLayout,
    val btnRetry: LinearLayout,
    val ivAddWifi: AppCompatImageView,
    val tvTip: TextView,
) : InflatedBinding(root)

/** The manage-city row of layout_local_empty. */
class ActionChangeLocationBinding(
    root: ConstraintLayout,
    val changeName: TextView,
    val iconLocation: AppCompatImageView,
) : InflatedBinding(root)

/** layout_local_empty, as EmptyStateView2 builds it. */
class LayoutLocalEmptyBinding(
    root: ConstraintLayout,
    val actionChangeLocation: ActionChangeLocationBinding,
) : InflatedBinding(root)

/** layout_common_search_empty, as SearchEmptyView builds it. */
class LayoutCommonSearchEmptyBinding(
    root: ConstraintLayout,
    val submit: TextView,
    val etKey: EditText,
    val icClose: AppCompatImageView,
    val layoutClean: LinearLayout,
    val viewLine: View,
) : InflatedBinding(root)
