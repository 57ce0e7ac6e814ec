/*
 * A full-screen popup, placed at the bottom, that shows one news item's title, time, source and
 * image. setNews chooses the item, ignores a repeat of the current id and preloads the cover.
 * showAsDropDown first consumes any deep-link news stored in MMKV. Then, if an item is set and the
 * activity is alive, it logs show events, stamps showTime, binds the card through bindNews, tints
 * the status bar and opens the window. showTime backs shownAtMillis for the tap guard. The
 * companion shifts touch events down by the status bar height.
 */
package app.popup

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV
import json.GsonProvider
import analytics.AnalyticsLogger
import analytics.DensityUtil
import app.util2.Logger2
import app.util2.launchWhenResumedWithAutoClose
import app.callbacks.CloseClickListener
import app.colors.ColorRes
import com.gallatra.android.novanews.R.style as AppStyles
import app.ui.binding.NewsCardBinding3
import app.ui.listeners.ClickRouter
import callbacks.SwitchClickListener

class RecommendNewsPop(
    val hostActivity: FragmentActivity,
) : BasePopup(hostActivity) {

    /**
     * Inflated once at construction; its root becomes contentView, and bindNews writes into its
     * views.
     */
    val binding: NewsCardBinding3 =
        NewsCardBinding3.inflate(LayoutInflater.from(hostActivity))

    override val activity: FragmentActivity
        get() = hostActivity

    /**
     * Stored only by setNews. bindNews returns early while it is null, and showAsDropDown then
     * returns without opening the window.
     */
    var currentNews: News? = null
    /**
     * Epoch milliseconds of the last show, written in showAsDropDown just before binding; it stays
     * 0 until the first show.
     */
    var showTime = 0L
    /**
     * Source label sent with HotNews_Dialog_Show; setNews overwrites it for each new item, for
     * example with "DeepLink".
     */
    var from = "NewsDetail"


    init {
        binding.actionClose.setOnClickListener(CloseClickListener(this, 4))
        binding.actionCloseBig.setOnClickListener(SwitchClickListener(binding, 2))




        contentView = binding.root

        // A transparent background together with MATCH_PARENT width and height lets the window
        // cover the whole screen with no frame of its own.
        setBackgroundDrawable(ColorDrawable(0))
        animationStyle = AppStyles.popwin_anim_style
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable lets the window take key input; with isOutsideTouchable false, touches outside
        // it do not dismiss it.
        isFocusable = true


        isOutsideTouchable = false

        initialized = true

        // The block passed here dismisses with the same guard as ClosePopCoroutine: only while the
        // activity is alive and the popup is showing, with errors logged.
        hostActivity.lifecycleScope
            .launchWhenResumedWithAutoClose(hostActivity.lifecycle) {
                try {
                    if (!hostActivity.isFinishing && !hostActivity.isDestroyed && isShowing) {
                        dismiss()
                    }
                } catch (e: Throwable) {
                    Logger2.logError("dismiss:", e)
                }
            }
    }

    /**
     * delayMillis returns this value, so changing it changes the tap guard window.
     */
    val intervalMillis = 1000L
    /** The same guard, under the names the click handler reads: taps within delayMillis of shownAtMillis are ignored. */
    val delayMillis: Long get() = intervalMillis
    val shownAtMillis: Long get() = showTime
    /**
     * A constant true, so showAsDropDown always enters its main branch once the anchor and showing
     * checks pass.
     */
    val showEnabled = true


    fun bindNews() {
        // Nothing is bound until setNews has stored an item.
        val news = currentNews ?: return

        binding.newsTitle.text = news.title
        binding.tvTime.text = news.getPublish(hostActivity)
        binding.tvMediaName.text = news.mediaName

        DensityUtil.loadNewsImage(
            binding.newsImage, binding.newsImageTop, binding.imgVideoFlg,
            news,
            null
        )
        DensityUtil.setOnClick(
            view = binding.newsContent,
            action = ClickRouter(12, this@RecommendNewsPop, news)
        )

    }


    /**
     * Cases: null or id 0 calls callback(true) and stores nothing. The same id as currentNews
     * returns with no callback. A new item with a cover preloads it and calls callback(true). A
     * new item with an empty cover calls callback(false). from changes only for a new item.
     */
    fun setNews(news: News?, from: String, callback: ((Boolean) -> Unit)?) {
        if (news == null || news.id == 0L) {
            callback?.invoke(true)
            return
        }
        if (currentNews != null && currentNews?.id == news.id) {
            return
        }
        currentNews = news
        this.from = from
        if (!TextUtils.isEmpty(news.cover)) {
            DensityUtil.preloadImage(news.cover)
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
        news.toString()

    }

    /**
     * Overrides the drop-down entry point, but the window opens through showAtLocation at the
     * bottom of the anchor's window, not below the anchor.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun showAsDropDown(anchor: View?) {
        // A popup that is already showing, or a null anchor, ends the call at once.
        if (isShowing || anchor == null) {
            return
        }
        try {

            setTouchInterceptor(TouchInterceptor(this, anchor))

            if (showEnabled) {
                // 从 deeplink 进来的数据
                val loadDeepLinkEvent = try {
                    // A missing value becomes an empty string, and any read or parse exception
                    // turns the whole event into null.
                    val json = try {
                        MMKV.defaultMMKV().decodeString("deeplink_event_key") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    GsonProvider.gson().fromJson(json, LoadDeepLink::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                loadDeepLinkEvent?.news.toString()

                try {
                    // The stored event is removed right after reading, so it is consumed by this
                    // call whether or not parsing worked.
                    MMKV.defaultMMKV().removeValueForKey("deeplink_event_key")
                } catch (e: Exception) {
                    e.toString()
                }

                // Deep-link news goes through setNews, so it replaces currentNews unless its id
                // matches the current one or is 0.
                if (loadDeepLinkEvent?.news != null) {
                    setNews(loadDeepLinkEvent.news, "DeepLink", null)
                }


                try {
                    // This flag is written on every pass through here, even when the checks below
                    // then stop the show.
                    MMKV.defaultMMKV().encode("list_show_hot_word_dialog", true)
                } catch (e: Exception) {
                    e.toString()
                }


                // With no item from setNews or the deep link there is nothing to bind, so no
                // window opens.
                if (currentNews == null) {
                    return
                }
                // The activity is checked again right before showing, because a finishing or
                // destroyed host should not get a new window.
                if (hostActivity.isFinishing || hostActivity.isDestroyed || isShowing) {
                    return
                }

                AnalyticsLogger.logEventWithTwoParams("HotNews_Dialog_Show", "From", from)
                currentNews?.let {
                    RecommendModuleActionEvent.onEvent(
                        "foryou", "HotNews_Dialog", "show", it
                    )
                }


                // Stamped before bindNews, so shownAtMillis already holds this show's time by the
                // time the card can take taps.
                showTime = System.currentTimeMillis()

                bindNews()

                val color = ContextCompat.getColor(
                    hostActivity,
                    ColorRes.translucent20
                )
                // The status bar is tinted while the popup shows; DismissListener sets
                // savedStatusBarColor back when it serves as the dismiss listener.
                DensityUtil.setStatusBarColor(hostActivity, color)

                FirebaseCrashlytics.getInstance()
                    .log("I: RecommendNewsPop showAtLocation")
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
            }
        } catch (e: Throwable) {
            // Any throwable during setup is printed, not rethrown.
            e.printStackTrace()
        }
    }



    companion object {

        /**
         * Builds a new single-pointer event with y moved down by the status bar height. For
         * example, a tap at y=100 with a 63 px bar becomes y=163, and x and the other fields are
         * copied. If the android status_bar_height dimen is not found, getIdentifier returns 0 and
         * the offset stays 0.
         */
        fun addStatusBarOffset(event: MotionEvent): MotionEvent {
            // 获取状态栏高度
            var result = 0
            val resources = NewsApplication.appContext.resources
            val resourceId = resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android",
            )
            if (resourceId > 0) {
                result =
                    resources.getDimensionPixelSize(resourceId)
            }

            // 创建新的触摸事件，修改 Y 坐标
            val adjustedEvent = MotionEvent.obtain(
                event.downTime,
                event.eventTime,
                event.action,
                event.x,
                event.y + result,
                event.pressure,
                event.size,
                event.metaState,
                event.xPrecision,
                event.yPrecision,
                event.deviceId,
                event.edgeFlags,
            )

            return adjustedEvent
        }
    }
}
