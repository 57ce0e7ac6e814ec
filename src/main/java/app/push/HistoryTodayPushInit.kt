/*
 * Fills the history-today push screen in the same order as the force-news version. It reads
 * pushConfig as already set on the activity instead of loading it. It takes the news from
 * loadLocalNews or from the repository, depending on useLocalNews.
 */
package app.push

import android.widget.FrameLayout
import app.adapter.ClosePopWindowListener as HistoryPopWindowListener
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.RoundedCornersTransform
import app.ui.action.MultiEventCallback
import app.ui.action.UiEventDispatcher
import app.ui.listener.LoadingDialogSupplier
import app.util2.setClickSafe
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.ui.push.HistoryTodayNewsPushActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HistoryTodayNewsPushActivity.initHistoryTodayPush(pushEvent: LoadingDialogSupplier) {
    bindingLazy.value.apply {
        // With no config, closePopWindowByUnlock keeps its value and notificationRoot gets no
        // click; a closePopWindow of 0 also skips the click.
        pushConfig?.let { config ->
            closePopWindowByUnlock = config.closePopWindowByUnlock
            val tipHour = config.closePopWindow
            if (tipHour != 0) {
                notificationRoot.setClickSafe(HistoryPopWindowListener(tipHour, this@initHistoryTodayPush))
            }
        }
        tvHeader.text = getString(StringRes.App_TodayInHistory)
        val params = FrameLayout.LayoutParams(screenWidth, screenHeight)
        root.layoutParams = params
        // currentNews is assigned inside the IO block, and the result is then bound to the views
        // back on the caller's dispatcher; a null result leaves them unchanged.
        val news = withContext(Dispatchers.IO) {
            val d = if (useLocalNews) {
                loadLocalNews()
            } else {
                newsRepository.value.getNewsByNewsId(newsId)
            }
            currentNews = d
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

        ivClose.setClickSafe(MultiEventCallback(this@initHistoryTodayPush, 17))
        cvHistoryToday.setClickSafe(UiEventDispatcher(this@initHistoryTodayPush, 13))
    }
}
