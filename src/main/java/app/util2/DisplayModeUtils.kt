package app.util2

import android.content.Context
import android.content.res.Configuration
import com.gallatra.android.novanews.NewsApplication

/** The display mode the app shows in. */
object DisplayModeUtils {
    /** Night: the reader chose the night theme, or the system shows dark. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        NewsApplication.nightMode || context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
