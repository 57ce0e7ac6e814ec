// Stand-in for the toast library (not served) that the app shows its own toast layouts through:
// started once with a style, then each text is shown in a toast built from the current style's
// layout (its android:id/message text), at the style's gravity, offsets and margins.
package sh

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import uh.ToastStyle
import uh.a_2

object k_2 {
    private var context: Context? = null

    /** The style the next toasts are built with. */
    @JvmField
    var c: ToastStyle = a_2(0)

    /** True once started. */
    @JvmStatic
    fun b(): Boolean = context != null

    /** Starts the library with its first style. */
    @JvmStatic
    fun a(context: Context, style: ToastStyle) {
        this.context = context.applicationContext
        c = style
    }

    /** Shows [text] in a short toast, on the main thread; nothing before the library is started. */
    @JvmStatic
    fun c(text: CharSequence) {
        val context = context ?: return
        val style = c
        Handler(Looper.getMainLooper()).post {
            val view = style.createView(context)
            (view.findViewById<View>(android.R.id.message) as? TextView ?: view as? TextView)?.text = text
            Toast(context).apply {
                @Suppress("DEPRECATION")
                this.view = view
                setGravity(style.gravity, style.d(), style.f())
                setMargin(style.a(), style.b())
                duration = Toast.LENGTH_SHORT
            }.show()
        }
    }
}
