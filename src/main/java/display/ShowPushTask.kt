package display

import app.push.notify.LocalNewsPushContinuation
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.PushConfig
import kotlinx.coroutines.runBlocking
import util.ImageLoader2

/**
 * Shows the oldest news picked for a push made on the device (local_push) of the config's push
 * type that was not pushed yet; with none, the show ends.
 */
class ShowPushTask(val config: PushConfig, val type: Int, val task: PushNotifyTask) : Runnable {
    override fun run() = runBlocking {
        val dao = task.pushSettings.db.getDailyHistoryDao()
        val news = runCatching { dao.getUnshown(config.pushType.toIntOrNull() ?: 3).firstOrNull() }.getOrNull()
        if (news == null) {
            task.finishShow()
            return@runBlocking
        }
        dao.deleteById(news.newsId)
        val image = ImageLoader2.loadBitmap(0, 0, 16, NewsApplication.appContext, news.imgUrl)
        LocalNewsPushContinuation(news, image, config, task)()
    }
}
