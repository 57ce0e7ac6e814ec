package app.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.gallatra.android.novanews.R

/** What an image shows while it loads or when it fails: a light rounded block. */
class PlaceholderDrawable(context: Context) : GradientDrawable() {
    init {
        setColor(ContextCompat.getColor(context, R.color.c2))
        cornerRadius = 4 * context.resources.displayMetrics.density
    }
}
