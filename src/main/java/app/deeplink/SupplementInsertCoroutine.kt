/*
 * After a 3000 ms pause, shows the activity's common insert on the main thread unless
 * supplementInsertHandled is already set.
 */
package app.deeplink

import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun supplementInsertCoroutine(activity: NewGuideLocationActivity) {
    delay(3000L)
    withContext(Dispatchers.Main) {
        if (!activity.supplementInsertHandled) {
            activity.showCommonInsert()
        }
    }
}
