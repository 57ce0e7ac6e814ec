/*
 * Writes today's formatted date into the news fragment's header, switching to the main dispatcher
 * for the view update; skipped when context or binding is null.
 */
package app.home

import app.util2.DateUtils
import com.gallatra.android.novanews.ui.home.NewsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setDateCoroutine(fragment: NewsFragment) {
        fragment.context?.let { ctx ->
            val formattedDate = DateUtils.formatToday(ctx)
            withContext(Dispatchers.Main) {
                fragment.binding?.header?.dateText?.text = formattedDate
            }
        }
    }
