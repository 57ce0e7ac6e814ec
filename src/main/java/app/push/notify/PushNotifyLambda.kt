/*
 * Packs two unrelated callbacks into one function object, where kind decides how the four stored
 * values are cast. Kind 0 reads them as task, push, news and config and builds the Google Trends
 * notification with the bitmap argument. Any other kind reads them as an id-to-position map, an id
 * list, a click callback and an image view, and reports a big-image click.
 */
package app.push.notify

import android.graphics.Bitmap
import android.view.View
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushNews
import com.google.android.material.imageview.ShapeableImageView
import app.model.reaction.ClickAction as DetailClickType
import kotlinx.coroutines.runBlocking

class PushNotifyLambda( @JvmField val taskOrMap: Any?, @JvmField val pushOrList: Any?, @JvmField val newsOrCallback: Any?, @JvmField val configOrView: Any?, @JvmField val kind: Int ) : (Any?) -> Any? { override operator fun invoke(p1: Any?): Any? { return when (kind) {
        0 -> run {
            val bitmap = p1 as Bitmap?
            val task = taskOrMap as PushNotifyTask
            val push = pushOrList as FcmPush
            val config = configOrView as PushConfig
            val news = newsOrCallback as PushNews?
            runBlocking { GoogleTrendPushBuilder(task, push, news, config, bitmap).invoke() }
            Unit
        }
        else -> run {
            val view = p1 as View
            val id = (pushOrList as List<Any>).get(0)
            // Only the first id of the list is looked up; an id missing from the map makes the
            // click do nothing.
            val pos = (taskOrMap as Map<Any, Int>).get(id)
            if (pos != null) {
                val onClickView = newsOrCallback as (ShapeableImageView, Int, DetailClickType) -> Unit
                val view2 = configOrView as ShapeableImageView
                onClickView.invoke(view2, pos.toInt(), DetailClickType.DETAIL_CLICK_VIEW_BIG_IMAGE_POST)
            }
            Unit
        }
    }
    }
}
