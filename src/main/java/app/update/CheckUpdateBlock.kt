package app.update

import androidx.fragment.app.FragmentActivity
import app.util2.LatestRecordViewHolder
import com.gallatra.android.novanews.AppLifecycleTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Checks for a newer version on the page in front, as its version row does (LatestRecordViewHolder). */
class CheckUpdateBlock : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = AppLifecycleTracker.lastAppActivity?.get() as? FragmentActivity ?: return
        withContext(Dispatchers.Main) { LatestRecordViewHolder(activity).checkUpdate() }
    }
}
