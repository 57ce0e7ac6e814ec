/*
 * Provides an empty ArrayDeque through Gson's ObjectConstructor. The companion adds a debug
 * identity builder, a random 16-character token, and two LayerDrawable properties that read and
 * write straight through PlaceholderCache, so they share its state.
 */
package app.text

import android.graphics.drawable.LayerDrawable
import app.placeholder.PlaceholderCache


import com.google.gson.internal.ObjectConstructor

import java.util.ArrayDeque
import java.util.Random




class TextUtils2 : ObjectConstructor<Any> {
    companion object {
        // The news rows' cached cover placeholders, kept in PlaceholderCache, where the rows read them.
        var topLayer: LayerDrawable?
            get() = PlaceholderCache.topLayer
            set(value) { PlaceholderCache.topLayer = value }

        var bottomLayer: LayerDrawable?
            get() = PlaceholderCache.bottomLayer
            set(value) { PlaceholderCache.bottomLayer = value }

        @JvmStatic
        fun appendObjectIdentity(buf: StringBuilder, o: Any?) {
            if (o == null) {
                buf.append("null")
            } else {
                var name = o.javaClass.simpleName
                // simpleName is empty for anonymous classes, so the name after the last dot of the
                // binary name is used instead; for example, com.x.Outer$1 becomes Outer$1.
                if (name.isEmpty()) {
                    name = o.javaClass.name
                    val index: Int = name.lastIndexOf('.')
                    if (index > 0) name = name.substring(index + 1)
                }
                buf.append(name)
                buf.append('{')
                buf.append(Integer.toHexString(System.identityHashCode(o)))
            }
        }

        @JvmStatic
        fun randomAlphanumeric(): String {
            // A new Random is made on each call, and each of the 16 characters is picked uniformly
            // from the 62 letters and digits.
            val rnd = Random()
            val sb = StringBuilder()
            for (i in 0 until 16) sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[rnd
                .nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
                    .length)])
            return sb.toString()
        }
    }

    override fun construct(): Any {
        // Each call returns a fresh, empty deque.
        return ArrayDeque<Any?>()
    }
}
