package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.binding.InflatedBinding
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.R

// Bindings of the dialogs and views whose code imports them from this package.

class DialogLoadingSuccessBinding(root: View) : InflatedBinding(root) {
    val loading: ProgressBar = find(R.id.loading)
    val lottieView: LottieAnimationView = find(R.id.lottie_view)
    val tip: TextView = find(R.id.tip)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogLoadingSuccessBinding(inflateLayout(inflater, R.layout.dialog_loading_success, parent, attach))
    }
}
