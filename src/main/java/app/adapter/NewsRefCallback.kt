/*
 * Handles a WebView script result by casting it to String?, which throws for other types. Every
 * branch calls onlyIdTitle on the holder's news when news is not null.
 */
package app.adapter

import android.text.TextUtils
import android.webkit.ValueCallback

class NewsRefCallback(

    val holder: VideoPagerAdapter.WebViewHolder,
) : ValueCallback<Any?> {

    override fun onReceiveValue(value: Any?) {
        val t = value as String?
        if (TextUtils.isEmpty(t)) {
            holder.news?.onlyIdTitle()
        } else {
            if (t == holder.playValue) {
                holder.news?.onlyIdTitle()
            } else {
                holder.news?.onlyIdTitle()
            }
        }
    }
}
