/*
 * Fills the morning and night paper screen with up to three news items. load() first builds the
 * activity's newsList, either by parsing the push JSON into News objects or by looking up each
 * stored news id in the repository, and calls onNoNews when nothing results. It then switches to
 * the main thread and binds the first three entries to fixed slots: titles and click handlers,
 * plus cover images only in night mode. The loader keeps no state of its own and appends to the
 * list owned by the activity without clearing it, so a second call would add the same items again.
 */
package app.push

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import json.GsonProvider
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.ResourceIds
import app.ui.listeners.ActionClickHandler
import app.util2.DisplayModeUtils
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushNews
import com.gallatra.android.novanews.ui.push.MorningNightPaperActivity
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.ui.adapter.NewsClickListener
import topnews.listener.ClickListener

/**
 * Holds only the activity reference; every list, flag, repository and view it touches belongs to
 * that activity.
 */
class MorningNightPaperLoader(
    private val context: MorningNightPaperActivity
) {

    /**
     * Suspends while reading the repository and switching threads, so it must be called from a
     * coroutine; loading runs on the caller's dispatcher and only the view binding moves to the
     * main thread.
     */
    suspend fun load() {
        // Read once up front; night mode decides whether cover images are loaded at all, and in
        // day mode the second and third titles get two lines instead.
        val isNightMode = DisplayModeUtils.isNightMode(context.applicationContext)

        if (context.isPushMode) {
            // A parse failure is swallowed by runCatching and gives null, and so does an empty
            // JSON string, so no items are added and the screen ends in onNoNews.
            val pushNewsList = runCatching {
                if (!TextUtils.isEmpty(context.pushNewsJson)) {
                    GsonProvider.getGson()
                        .fromJson<List<PushNews>>(
                            context.pushNewsJson,
                            object : TypeToken<List<PushNews>>() {}.type
                        )
                } else null
            }.getOrNull()

            // Each push entry becomes a News; newsId is converted with toLong, and imgUrl fills
            // both imgUrl and thumbnailUrl.
            pushNewsList?.forEach {
                context.newsList.add(
                    News().apply {
                        newsId = it.newsId.toLong()
                        pushNewsType = it.newsType
                        pushGroup = it.group
                        resId = it.resId
                        title = it.title
                        orgImgUrl = it.orgImgUrl
                        imgUrl = it.imgUrl
                        thumbnailUrl = it.imgUrl
                    }
                )
            }
        } else {
            // Ids the repository cannot resolve return null and are skipped, so the list may hold
            // fewer items than ids. Example: ids 5, 9 and 12 with 9 missing give a two-item list.
            context.newsIds?.forEach {
                context.newsRepository.loadNewsById(it.toLong())?.let { news ->
                    context.newsList.add(news)
                }
            }
        }

        val newsList = context.newsList
        // Checked before switching threads, so an empty result never reaches the view code.
        if (newsList == null || newsList.isEmpty()) {
            context.onNoNews()
            return
        }

        // The views are filled in on the main thread.
        withContext(Dispatchers.Main + NewsCoroutineScopes.exceptionHandler) {
            val list = context.newsList
            if (list != null) {
                if (list.size > 0) {
                    // Slot 1 is filled whenever the list has any item; slots 2 and 3 depend on the
                    // list size.
                    val news = list[0]

                    if (isNightMode) {
                        if (news.hasCover()) {
                            // orgImgUrl is the full image, and the imgUrl request is shown as its
                            // thumbnail meanwhile, with ic_hot_push until that arrives;
                            // small_news_loading replaces the image if the full load fails.
                            Glide.with(context)
                                .load(news.orgImgUrl)
                                .error(DrawableRes.small_news_loading)
                                .thumbnail(
                                    Glide.with(context)
                                        .load(news.imgUrl)
                                        .placeholder(DrawableRes.ic_hot_push)
                                )
                                .into(context.findViewById<ImageView>(ResourceIds.iv_news_1))
                        } else {
                            // Items without a cover show ic_hot_push in place of a loaded image.
                            context.findViewById<ImageView>(ResourceIds.iv_news_1)
                                ?.setImageResource(DrawableRes.ic_hot_push)
                        }
                    }

                    context.findViewById<TextView>(ResourceIds.tv_title1)?.text = news.title
                    // The first slot uses ActionClickHandler, while the second and third slots use
                    // NewsClickListener and ClickListener.
                    context.findViewById<ConstraintLayout>(ResourceIds.ll_top1)?.let { view ->
                        ViewUtils.setClickListener(view, ActionClickHandler(14, context, news))
                    }

                    // Example: with two items, slot 2 is shown and bound, while the size > 2 check
                    // below hides slot 3.
                    if (list.size > 1) {
                        val secondNews = list[1]

                        context.findViewById<ConstraintLayout>(ResourceIds.ll_top2)?.apply {
                            // Set explicitly, so the slot shows whatever visibility its layout
                            // starts with.
                            visibility = android.view.View.VISIBLE
                            setOnClickListener(NewsClickListener(this@MorningNightPaperLoader.context, secondNews))
                        }

                        if (isNightMode) {
                            if (secondNews.hasCover()) {
                                Glide.with(context)
                                    .load(secondNews.orgImgUrl)
                                    .error(DrawableRes.small_news_loading)
                                    .thumbnail(
                                        Glide.with(context)
                                            .load(secondNews.imgUrl)
                                            .placeholder(DrawableRes.ic_hot_push)
                                    )
                                    .into(context.findViewById<ImageView>(ResourceIds.iv_news_2))
                            } else {
                                context.findViewById<ImageView>(ResourceIds.iv_news_2)
                                    ?.setImageResource(DrawableRes.ic_hot_push)
                            }
                        } else {
                            // Only in day mode, where no image is loaded for this slot, the title
                            // may wrap to two lines.
                            context.findViewById<TextView>(ResourceIds.tv_title2)?.maxLines = 2
                        }

                        context.findViewById<TextView>(ResourceIds.tv_title2)?.text = secondNews.title
                    } else {
                        // GONE removes the slot from the layout, so it takes no space when there
                        // is no second item.
                        context.findViewById<ConstraintLayout>(ResourceIds.ll_top2)?.visibility =
                            android.view.View.GONE
                    }

                    if (list.size > 2) {
                        val thirdNews = list[2]

                        // Unlike slot 2, slot 3 is not set VISIBLE here; its visibility comes from
                        // the layout unless the else branch below hides it.
                        context.findViewById<ConstraintLayout>(ResourceIds.ll_top3)
                            ?.setOnClickListener(ClickListener(2, context, thirdNews))

                        if (isNightMode) {
                            if (thirdNews.hasCover()) {
                                Glide.with(context)
                                    .load(thirdNews.orgImgUrl)
                                    .error(DrawableRes.small_news_loading)
                                    .thumbnail(
                                        Glide.with(context)
                                            .load(thirdNews.imgUrl)
                                            .placeholder(DrawableRes.ic_hot_push)
                                    )
                                    .into(context.findViewById<ImageView>(ResourceIds.iv_news_3))
                            } else {
                                context.findViewById<ImageView>(ResourceIds.iv_news_3)
                                    ?.setImageResource(DrawableRes.ic_hot_push)
                            }
                        } else {
                            context.findViewById<TextView>(ResourceIds.tv_title3)?.maxLines = 2
                        }

                        context.findViewById<TextView>(ResourceIds.tv_title3)?.text = thirdNews.title
                    } else {
                        context.findViewById<ConstraintLayout>(ResourceIds.ll_top3)?.visibility =
                            android.view.View.GONE
                    }
                } else {
                    // Closes the activity when the list read here holds no items.
                    context.finish()
                }
            }
        }
    }
}
