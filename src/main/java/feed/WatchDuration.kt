package feed

import android.util.Log
import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import kotlinx.coroutines.CancellationException

/** Reports how many whole seconds the reader watched a video (the backend's news reading report), which counts toward the video task; a failure is only logged. */
suspend fun reportWatchDuration(news: News, seconds: Long) {
    app.task.updateTaskItem(app.task.ActionType.WATCH_VIDEO, news.newsId)
    try {
        UserServiceHolder.service.reportNewsReading(
            hashMapOf("news_id" to news.newsId, "obj_type" to news.objType, "duration" to seconds)
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("reportWatchDuration", e)
    }
}
