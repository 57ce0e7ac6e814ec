package app.ui.binding

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

// Bindings of the dialogs and views whose code imports them from this package.

/** dialog_clean_cache, which CleanCacheDialogFragment binds itself. */
class DialogCleanCacheBinding(
    root: ConstraintLayout,
    val loading: ProgressBar,
    val lottieView: LottieAnimationView,
    val tip: TextView,
) : InflatedBinding(root)
