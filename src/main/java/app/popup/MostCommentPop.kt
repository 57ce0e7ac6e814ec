/*
 * Shows a full-screen popup at the bottom of the screen with one news item and up to three of its
 * comments, and only while the shared hasShown flag is false. showAsDropDown checks its guards,
 * logs the show events, records the show time, fills the views through updateContent and then
 * displays the popup. updateContent also adds a news-id and timestamp record to a list kept in
 * preferences. Taps on the card or the comment button go through News.open, which may run
 * customAction or open the detail screen. An ACTION_UP outside the content dismisses the popup and
 * is passed on to the anchor, moved down by the status bar height.
 */
package app.popup

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import api.UserCenter

import app.resources.LayoutIds
import com.gallatra.android.novanews.R.style as AppStyles
import app.colors.ColorRes
import app.ui.binding.MostCommentPopBinding
import app.news.detail.NewsNavigator

import app.util2.PreferenceStore
import app.util2.NewsTextUtils
import app.util2.Logger2 as Logger
import app.util2.ViewUtils
import app.util2.EventTracker
import app.util2.LifecycleLaunchUtils

import json.GsonProvider

class MostCommentPop(
    override val activity: FragmentActivity
) : BasePopup(activity) {


    class HasShowMostCommentNewsHolder{
        /**
         * Record written to preferences each time content is filled: the news id and the
         * wall-clock millis when it was shown.
         */
        data class HasShowMostCommentNews(
            val newsId: Long,
            val showTime: Long
        )
    }

    /**
     * Bound once in init from the inflated layout; every view update goes through it.
     */
    val binding: MostCommentPopBinding

    /**
     * Must be set before showAsDropDown, which returns without showing while this is null.
     */
    var news: News? = null
    /**
     * Sent as the "From" parameter of the MostCommentPop_Show event.
     */
    var pageName = "Page"


    /**
     * Set when the popup is shown; News.open measures its tap throttle from this value.
     */
    private var lastShowTime: Long = 0L
    private val showIntervalMillis: Long
    private val showEnabled: Boolean

    companion object {
        /**
         * Shared by all instances and set to true on the first show that passes every guard. In
         * this file nothing sets it back, so later popups return early from showAsDropDown.
         */
        var hasShown = false
        val instances = ArrayList<News>()

        /**
         * 获取 MotionEvent 的 Y 轴坐标，并加上状态栏高度。
         */
        fun offsetForStatusBar(event: MotionEvent): MotionEvent {
            // Example: with a 72px status bar, an event at y=300 comes back at y=372; if the dimen
            // is not found, the offset is 0.
            var y = event.y
            NewsApplication.appContext.apply {
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
                y += statusBarHeight
            }
            // Returns a new event; the caller must recycle it, as the touch interceptor does after
            // dispatching.
            return MotionEvent.obtain(
                event.downTime,
                event.eventTime,
                event.action,
                event.x,
                y,
                event.pressure,
                event.size,
                event.metaState,
                event.xPrecision,
                event.yPrecision,
                event.deviceId,
                event.edgeFlags
            )
        }
    }

    /**
     * When set, it runs in place of opening the news detail. Because invoke returns Unit, which is
     * not null, the navigator is skipped.
     */
    var customAction: (() -> Unit)? = null

    override fun hostActivity(): FragmentActivity = activity

    /** Opens [news]'s detail, as a tap on the card does. */
    fun openNews(news: News) = news.open()

    /**
     * A member extension, so it can only be called inside this class; openNews is the outside
     * entry point.
     */
    fun News.open() {
        // 限制频率：只允许在指定间隔时间之外触发
        if (System.currentTimeMillis() - lastShowTime < showIntervalMillis) return
        if (activity.isFinishing) return
        // launch on MainScope queues the dismiss instead of running it inline, so navigation
        // starts before the popup closes.
        MainScope().launch { dismiss() }
        try {
            customAction?.invoke() ?: NewsNavigator.openNewsDetail(activity, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns at once when news is null, leaving both the stored list and the views untouched.
     */
    private fun updateContent() {
        val news = news ?: return
        val newsId = news.newsId
        val list = ArrayList<HasShowMostCommentNewsHolder.HasShowMostCommentNews>()
        val key = "key_has_show_most_comment_news_list"
        var tempValue: String? = ""
        try {
            // The list is stored as one string per index plus a count key. Example: a count of 2
            // reads key0 and key1, skipping any empty entries.
            val count = PreferenceStore.getInt("${key}_array_index")
            for (index in 0 until count) {
                tempValue = PreferenceStore.getString("${key}${index}")
                if (!TextUtils.isEmpty(tempValue)) {
                    val gson = GsonProvider.getGson()
                    list.add(gson.fromJson(tempValue, HasShowMostCommentNewsTypeToken().type))
                }
            }
        } catch (e: Throwable) {
            // 读取失败时上报并清除已损坏的数据
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey("Data", "MMKV getArray key $key, tempValue $tempValue, class ${HasShowMostCommentNewsHolder.HasShowMostCommentNews::class}")
                FirebaseCrashlytics.getInstance().recordException(e)
                // Removes the indexed entries and then the count key, so the next read starts from
                // an empty list.
                MMKV.defaultMMKV().run {
                    val count = PreferenceStore.getInt("${key}_array_index")
                    repeat(count) { index ->
                        removeValueForKey("${key}${index}")
                    }
                    removeValueForKey("${key}_array_index")
                }
            } catch (e1: Exception) {
                e1.toString()
            }
        }
        // Sorts the earlier records by showTime, adds the current one last and writes the whole
        // list back. Example: two stored records become three.
        list.toMutableList().apply {
            sortWith(compareBy { it.showTime })
            add(HasShowMostCommentNewsHolder.HasShowMostCommentNews(newsId,System.currentTimeMillis()))
            PreferenceStore.putArray(key,this)
        }

        binding.newsTitle.text = news.title
        binding.tvTime.text = "·${news.getPublish(activity)}"
        binding.tvMediaName.text = news.mediaName


        val commentList = news.commentList
        // When commentList is null, all three comment rows keep whatever visibility they already
        // had.
        if (commentList != null) {
            commentList.firstOrNull()?.let {binding.run {
                llComment1.visibility = View.VISIBLE
                val avatarUrl = it.avatar
                val nickName = it.userName

                val res = NewsTextUtils.bgHeaderResFor(it.userId)
                tvComment1.text = it.content
                ivComment1.setAvatar(
                    bgRes = res,
                    headRes = avatarUrl,
                    lineWidthDp = 10f,
                    nickName = nickName
                )
            }} ?: { binding.llComment1.visibility = View.GONE }.run {
                invoke()
            }
            commentList.getOrNull(1)?.run {
                binding.llComment2.visibility = View.VISIBLE
                val avatarUrl = avatar
                val nickName = userName
                val res = NewsTextUtils.bgHeaderResFor(userId)
                binding.tvComment2.text = content
                binding.ivComment2.setAvatar(
                    bgRes = res,
                    headRes = avatarUrl,
                    lineWidthDp = 10f,
                    nickName = nickName
                )
            } ?: { binding.llComment2.visibility = View.GONE }.run {
                invoke()
            }
            commentList.getOrNull(2)?.run {
                binding.llComment3.visibility = View.VISIBLE
                val avatarUrl = avatar
                val nickName = userName
                val res = NewsTextUtils.bgHeaderResFor(userId)
                binding.tvComment3.text = content
                binding.ivComment3.setAvatar(
                    bgRes = res,
                    headRes = avatarUrl,
                    lineWidthDp = 10f,
                    nickName = nickName
                )
            } ?: { binding.llComment3.visibility = View.GONE }.run {
                invoke()
            }
        }
        ViewUtils.loadNewsImage(binding.newsImage, binding.newsImageTop, null, news, null)
        // 点击整个新闻视图卡片，跳转新闻详情页
        ViewUtils.setOnClick(binding.newsContent) { news.open() }
        // The comment button opens the news the same way as the card, including the throttle.
        ViewUtils.setOnClick(binding.btnComment) { news.open() }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun showAsDropDown(anchor: View?) {
        // Checked before any work, so after one show, later calls do nothing.
        if (hasShown) return
        if (isShowing) return
        anchor?:return
        runCatching {
            // Installed before the show checks below. The hit rect of content decides what counts
            // as inside; only ACTION_UP outside it is intercepted.
            setTouchInterceptor { _, event ->
                if (event.action != MotionEvent.ACTION_UP || Rect().also { binding.content.getHitRect(it) }.contains(event.x.toInt(), event.y.toInt())) {
                    // Returning false leaves the event to the popup's normal handling.
                    false
                } else {
                    val eventNew = offsetForStatusBar(event)
                    dismiss()
                    // Returns the anchor's result as the interceptor's result, then frees the copy
                    // made by offsetForStatusBar.
                    anchor.dispatchTouchEvent(eventNew).also { eventNew.recycle() }
                }
            }
            // isShowing is checked again here, after the interceptor is set.
            if (
                !showEnabled
                || news == null
                || activity.isFinishing
                || activity.isDestroyed
                || isShowing
            ) return
            // Set before the content is filled and shown, so if a later step throws, the flag
            // stays true and the error is only printed.
            hasShown = true
            EventTracker.instance.logEventWithTwoParams("MostCommentPop_Show", "From", pageName)
            news?.run { RecommendModuleActionEvent.onEvent("foryou", "HotNews_Dialog", "show", this) }
            lastShowTime = System.currentTimeMillis()
            updateContent()

            val bgColor = ContextCompat.getColor(activity, ColorRes.translucent20)
            ViewUtils.setBackgroundDim(activity, bgColor)
            // Shown at the bottom of the anchor's window rather than as a dropdown, covering the
            // full size set in init.
            showAtLocation(anchor,Gravity.BOTTOM,0,0)
        }.onFailure {
            it.printStackTrace()
        }
    }

    init {
        val inflater = LayoutInflater.from(activity)
        // Inflated with no parent, so the popup window hosts the root view.
        val root = inflater.inflate(LayoutIds.layout_most_comment_pop, null, false)
        binding = MostCommentPopBinding.bind(root)
        binding.actionClose.setOnClickListener { dismiss() }
        setContentView(root)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = AppStyles.popwin_anim_style

        // The popup covers the whole window, which is why outside taps are found through the
        // content hit rect and not through outside-touch handling.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = false
        initialized = true

        // The block passed with the activity's scope and lifecycle dismisses the popup only if it
        // is still showing and the activity is alive; a failure is logged.
        LifecycleLaunchUtils.launchOnLifecycle(activity.lifecycleScope, activity.lifecycle) {
            runCatching {
                if (!activity.isFinishing && !activity.isDestroyed && isShowing) {
                    dismiss()
                }
            }.onFailure { Logger.error("dismiss:", it) }
        }

        // These vals are assigned at the end of init; News.open reads showIntervalMillis and
        // showAsDropDown reads showEnabled.
        showIntervalMillis = 1000L
        showEnabled = true
    }
}
