package app.ui.binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.button.MaterialButton

/** common_empty, as EmptyStateView builds it. */
class EmptyStateBinding(
    root: LinearLayout,
    val actionTip: MaterialButton,
    val emptyContent: TextView,
    val emptyIcon: AppCompatImageView,
) : InflatedBinding(root)
