/*
 * Formats today's date from the fragment's context and writes it into the header on the main
 * thread; returns early when there is no context.
 */
package app.home

import app.util2.DateUtils
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Body of the coroutine started by MainWorldFragment.setDate
internal suspend fun MainWorldFragment.setDateCoroutine2() {
    val date = context?.let { DateUtils.formatToday(it) } ?: return
    withContext(Dispatchers.Main) {
        binding?.header?.dateText?.text = date
    }
}
