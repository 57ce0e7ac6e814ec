/*
 * Fills a force-news push screen: loads the config, sizes the root to the screen, fetches the news
 * on the IO dispatcher, binds the title, content and cover, then sets click handlers on the close
 * icon and the news card.
 */
package app.push

import android.widget.FrameLayout
import app.adapter.ClosePopWindowListener
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.RoundedCornersTransform
import app.ui.action.FeatureClickHandler
import app.ui.action.ViewEventDispatcher
import app.ui.listener.LoadingDialogSupplier
import app.util2.setClickSafe
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.ui.push.ForceNewsPushActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ForceNewsPushActivity.initForceNewsPush(pushEvent: LoadingDialogSupplier) {
    // A null config keeps closePopWindowByUnlock at its default and skips the notification click.
    pushConfig = PushNotifyTask.loadConfigType("102", 0)
    bindingLazy.value.apply {
        pushConfig?.let { config ->
            closePopWindowByUnlock = config.closePopWindowByUnlock
            val tipHour = config.closePopWindow
            // A closePopWindow of 0 leaves notificationRoot without a listener; 24, for example,
            // builds ClosePopWindowListener with 24.
            if (tipHour != 0) {
                notificationRoot.setClickSafe(ClosePopWindowListener(tipHour, this@initForceNewsPush))
            }
        }
        root.layoutParams = FrameLayout.LayoutParams(screenWidth, screenHeight)
        tvHeader.text = getString(StringRes.App_News_Media_Title)

        // currentNews is set inside the IO block; a null result leaves the text and cover views
        // unchanged.
        val news = withContext(Dispatchers.IO) {
            currentNews = newsRepository.value.getNewsByNewsId(newsId)
            currentNews
        }
        news?.let {
            tvTitle.text = it.showTitle
            tvContent.text = it.content
            Glide.with(ivCover)
                .load(it.cover)
                .transform(RoundedCornersTransform(ivCover.context, 0, 0, 0, 30))
                .into(ivCover)
        }

        ivClose.setClickSafe(FeatureClickHandler(this@initForceNewsPush, 10))
        cvNewsContent.setClickSafe(ViewEventDispatcher(this@initForceNewsPush, 10))
    }
}
