package app.placeholder

import android.graphics.drawable.LayerDrawable

/** The news rows' cover placeholders, built once a kind: three thumbnails (top) and two (bottom). */
object PlaceholderCache {
    var topLayer: LayerDrawable? = null
    var bottomLayer: LayerDrawable? = null
}
