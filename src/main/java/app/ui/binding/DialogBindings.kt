package app.ui.binding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView

// Bindings of the dialogs and views whose code imports them from this package.

/** dialog_clean_cache, which CleanCacheDialogFragment binds itself. */
class DialogCleanCacheBinding(
    root: ConstraintLayout,
    val loading: ProgressBar,
    val lottieView: LottieAnimationView,
    val tip: TextView,
) : InflatedBinding(root)

class PermissionNoticeRetentionBinding(
    val btnCancle: TextView,
    val btnOk: TextView,
    val tvTipDesc: AppCompatTextView,
    root: ConstraintLayout,
    val ivClose: ShapeableImageView,
) : InflatedBinding(root)

class PermissionFsiRetentionBinding(
    val btnCancle: TextView,
    val btnOk: TextView,
    val tvTipDesc: AppCompatTextView,
    root: ConstraintLayout,
    val ivClose: ShapeableImageView,
) : InflatedBinding(root)

class PermissionHowNoticeBinding(
    root: ConstraintLayout,
    val btnOk: TextView,
    val clFun1: ConstraintLayout,
    val clFun2: ConstraintLayout,
    val ivClose: ShapeableImageView,
    val tvNoticeTip: AppCompatTextView,
    val vNoticeAllow: View,
) : InflatedBinding(root)

class PermissionHowFsiBinding(
    root: ConstraintLayout,
    val btnOk: TextView,
    val clFsi: ConstraintLayout,
    val ivClose: ShapeableImageView,
) : InflatedBinding(root)
