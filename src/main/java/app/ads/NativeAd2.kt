package app.ads

import android.view.View
import android.view.ViewGroup

/** A native ad placed in its container; [destroy] takes it out again. */
class NativeAd2(val view: View) {
    fun destroy() {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
