/*
 * An author row (the iv_report icon, avatar, media name and publish time) that inflates its own
 * layout, plus companion helpers for the actions on a News item. The init block inflates the
 * layout and binds the four views by hand, throwing if any is missing; a press on the icon goes to
 * a UiActionHandler. The companion reuses one report dialog for every show, so each call replaces
 * its news and listener. Like uploads and interaction saves each start their own IO coroutine and
 * report back only through EventBus.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import app.ui.action.UiActionHandler
import com.gallatra.android.novanews.ui.base.BaseActivity
import app.push.data.NewsAnalyticsHelper
import api.UserCenter
import api.UserServiceHolder
import app.ui.binding.AvatarCardBinding
import callback.ClickCallback
import androidx.fragment.app.DialogFragment
import eventbus.EventBus
import app.repository.db.DbNewsRepository
import request.collectAll
import app.task.ActionType
import app.task.updateTaskItem
import analytics.AnalyticsLogger
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import app.util.ViewFinder

import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.core.eventbus.UpLoadNewsLikeSuccess
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.NewsLoadService
import com.gallatra.android.novanews.ui.dialog.NewsReportDialogFragment
import com.google.android.material.imageview.ShapeableImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.UUID

class LikeShareView constructor(
    context: Context, attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Nullable in type only: init either assigns a binding or throws, so a constructed view always
     * has one.
     */
    private val binding: AvatarCardBinding?
    /** The author row's views (time, name, avatar), for holders that restyle them. */
    val viewBinding get() = binding
    /** Set by the compact and small detail rows that carry this bar. */
    var isDetail = false

    /**
     * Reading this before setClickListener has run throws UninitializedPropertyAccessException.
     */
    lateinit var onClickLister: ((objType: Int) -> Unit)
    /**
     * Only the first listener is kept; later calls are ignored while one is set.
     */
    fun setClickListener(listener: ((objType: Int) -> Unit)) {
        if (!this::onClickLister.isInitialized) {
            this.onClickLister = listener
        }
    }

    /**
     * Comes from the like_style attribute and defaults to 0; only style 0 gets the press ripple.
     */
    private var likeStyle = 0
    var news: News? = null
    private val sizePx = ViewUtils.dpToPx(100)

    private fun getBgDrawable(): GradientDrawable {
        return GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.c5))
            cornerRadius = ViewUtils.dpToPx(22).toFloat()
            setStroke(
                ViewUtils.dpToPx(1).toInt(),
                ContextCompat.getColor(context, R.color.c1)
            )
        }
    }

    /**
     * The ripple background is set on ACTION_DOWN and stays after the touch ends.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (likeStyle == 0 && ev != null) {
            binding?.let {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    // Show the ripple when the press lands on the report icon
                    val rect = Rect(
                        it.avatarImage.left,
                        it.avatarImage.top,
                        it.avatarImage.right,
                        it.avatarImage.bottom
                    )
                    // The rect is the icon's bounds in its parent, tested against event
                    // coordinates of this view.
                    if (rect.contains(ev.x.toInt(), ev.y.toInt())) {
                        it.avatarImage.setBackgroundResource(R.drawable.ripple_c1)
                    }
                }
            }
        }
        // The event is always passed on, so the ripple change never consumes a touch.
        return super.dispatchTouchEvent(ev)
    }

    companion object LikeShareHelper {
        /**
         * A single dialog instance shared by every view and call, so only one report dialog is
         * tracked at a time.
         */
        val reportDialog = NewsReportDialogFragment()

        /**
         * Sets the news first, then clears the row background and fills the time and the avatar
         * with its name view.
         */
        fun bindNews(likeShareView: LikeShareView, news: News) {
            likeShareView.news = news
            news?.let { mNews ->
                likeShareView.binding?.let {
                    it.root.setBackgroundColor(Color.TRANSPARENT)
                    it.timeText.text = mNews.getPublish(likeShareView.context)
                    it.avatarView.bind(mNews, nameView = it.nameText)
                }
            }
        }

        /**
         * Unwraps ContextThemeWrapper layers one baseContext at a time; for example, a theme
         * wrapper around a BaseActivity resolves in one step, while an application context returns
         * null.
         */
        fun findFragmentManager(context: Context?): FragmentManager? {
            return when (context) {
                is BaseActivity<*> -> context.supportFragmentManager
                is ContextThemeWrapper -> findFragmentManager(context.baseContext)
                else -> null
            }
        }

        /**
         * The news is assigned before the fragment manager lookup, so even a call that finds no
         * manager and returns still changes the shared dialog's news. The listener is cleared so a
         * callback from an earlier callback show cannot fire here.
         */
        fun showReportDialog(context: Context?, news: News, from: String) {
            if (reportDialog.isVisible) {
                reportDialog.dismissAllowingStateLoss()
            }
            reportDialog.news = news
            val fm = findFragmentManager(context) ?: return
            reportDialog.reportListener = null
            reportDialog.showReportDialog(fm, from)
        }

        /**
         * A null callback makes this behave like showReportDialog.
         */
        fun showReportDialogWithCallback(
            context: Context?,
            news: News,
            from: String,
            callback: ClickCallback<Int, DialogFragment, News, Unit>?,
        ) {
            if (reportDialog.isVisible) {
                reportDialog.dismissAllowingStateLoss()
            }
            reportDialog.news = news
            val fm = findFragmentManager(context) ?: return
            reportDialog.reportListener = callback
            reportDialog.showReportDialog(fm, from)
        }

        // The other names callers reach these helpers by.
        fun setNews(likeShareView: LikeShareView, news: News) = bindNews(likeShareView, news)
        /**
         * Each of these forwards its arguments unchanged, with no extra work despite its name.
         */
        fun showReport(context: Context?, news: News, from: String) = showReportDialog(context, news, from)
        fun showMoreDialog(context: Context?, news: News, from: String) = showReportDialog(context, news, from)
        fun showReportDialog(context: Context?, news: News, from: String, callback: ClickCallback<Int, DialogFragment, News, Unit>?) =
            showReportDialogWithCallback(context, news, from, callback)
        fun report(context: Context?, news: News, from: String, callback: ClickCallback<Int, DialogFragment, News, Unit>?) =
            showReportDialogWithCallback(context, news, from, callback)
        /**
         * Builds a ReportFakeNewsCoroutine for the news and invokes it, suspending until it
         * returns.
         */
        suspend fun reportFakeNews(news: News) = ReportFakeNewsCoroutine(news)()
        fun recordLikeCount(news: News?, oldType: Int) = upLoadNewsLike(news, oldType)
        fun sendReportLike(news: News?, oldType: Int) = upLoadNewsLike(news, oldType)
        fun notifyLikeShare(news: News?, fromEnum: LikeShareEventFromEnum, isUpdateTask: Boolean) =
            updateLikeShare(news, fromEnum, isUpdateTask)
        fun sendLikeShareEvent(news: News?, fromEnum: LikeShareEventFromEnum, isUpdateTask: Boolean) =
            updateLikeShare(news, fromEnum, isUpdateTask)
        fun sendLikeShareAnalyticsEvent(news: News?, fromEnum: LikeShareEventFromEnum, isUpdateTask: Boolean) =
            updateLikeShare(news, fromEnum, isUpdateTask)
        fun recordLike(news: News?, fromEnum: LikeShareEventFromEnum, isUpdateTask: Boolean) =
            updateLikeShare(news, fromEnum, isUpdateTask)
        fun shareNews(news: News?, fromEnum: LikeShareEventFromEnum, isUpdateTask: Boolean) =
            updateLikeShare(news, fromEnum, isUpdateTask)
        fun collectNews(news: News?, fromEnum: LikeShareEventFromEnum, isUpdateTask: Boolean) =
            updateLikeShare(news, fromEnum, isUpdateTask)

        /**
         * Fire and forget: the coroutine scope belongs to no lifecycle and errors go to the shared
         * error handler.
         */
        fun upLoadNewsLike(news: News?, oldType: Int) {
            if (news == null) {
                return
            }
            CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.errorHandler).launch {
                val params = HashMap<String, Any>()
                params["obj_type"] = news.objType
                params["news_id"] = news.newsId
                // cancel is 0 when isReAction is true and 1 otherwise.
                params["cancel"] = if (news.isReAction) 0 else 1
                // A new random client_id is made for every upload.
                params["client_id"] = UUID.randomUUID().toString()
                params["op_type"] = news.isLiked
                // A zero oldType leaves old_type out of the request.
                if (oldType != 0) {
                    params["old_type"] = oldType
                }
                val apiValue = collectAll(UserServiceHolder) {
                    it.likeNews(params)
                }
                val response = apiValue.data
                // A failed or empty response ends the call with no event and no retry.
                if (null != response && response.isSuccess()) {
                    // Only the HAPPY reaction triggers the collection check and the favor count
                    // update.
                    if (news.isLiked == DockEmojiEnum.HAPPY.type) {
                        NewsLoadService.autoFavorActionThenCheckCollection(news)
                        val response1 = apiValue.data
                        if (null != response1) {
                            val data = response1.data
                            if (null != data) {
                                // Updated from the response payload; skipped when that payload has
                                // no data.
                                UserCenter.updateFavorCount(data.favorCount)
                            }
                        }
                    }
                    // Posted after any successful upload, whatever the reaction type.
                    EventBus.postEvent(UpLoadNewsLikeSuccess(news.newsId))
                }
            }
        }

        /**
         * A null news does nothing.
         */
        fun updateLikeShare(
            news: News?,
            fromEnum: LikeShareEventFromEnum,
            isUpdateTask: Boolean,
        ) {
            // 1. 更新数据库 NewsInteraction
            if (news == null) {
                return
            }
            // The analytics record and the LIKE task update need both isUpdateTask and isReAction;
            // the save and event below run either way.
            if (isUpdateTask) {
                if (news.isReAction) {
                    // The key joins the id and a suffix, so newsId 42 gives "42_like".
                    AnalyticsLogger.instance.recordInterActivity("${news.newsId}_like")
                    updateTaskItem(
                        ActionType.LIKE,
                        news.newsId
                    )
                }
            }
            // The interaction is saved and the long view time cache entry removed before the event
            // is posted, so listeners get it only after saveNewsInteraction returns.
            CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.errorHandler).launch {
                news.let {
                    DbNewsRepository.saveNewsInteraction(news)
                }
                NewsAnalyticsHelper.deleteNewsLongViewTimeCacheItem(news.newsId)
                // 通知其他位置同步动态界面
                EventBus.postEvent(LikeShareEvent(news, fromEnum))
            }
        }
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LikeShareView)
        // Read before inflation so dispatchTouchEvent sees the final style.
        likeStyle = ta.getInteger(R.styleable.LikeShareView_like_style, 0)
        ta.recycle()
        // Inflated with attachToRoot false, then added explicitly so this view is its parent.
        val view = LayoutInflater.from(context).inflate(R.layout.view_like_share, this, false)
        addView(view)
        // missingId tracks the id being looked up, so the exception names the first absent view;
        // if tv_media_name is missing, the message names that resource.
        val viewBinding = run {
            var missingId = R.id.iv_report
            val ivReport = ViewFinder.findChildViewById(missingId, view) as ShapeableImageView?
            if (ivReport != null) {
                missingId = R.id.media_icon
                val mediaIcon = ViewFinder.findChildViewById(missingId, view) as AvatarView?
                if (mediaIcon != null) {
                    missingId = R.id.tv_media_name
                    val tvMediaName = ViewFinder.findChildViewById(missingId, view) as TextView?
                    if (tvMediaName != null) {
                        missingId = R.id.tv_time
                        val tvTime = ViewFinder.findChildViewById(missingId, view) as TextView?
                        if (tvTime != null) {
                            // The layout root must be a ConstraintLayout or this cast throws.
                            return@run AvatarCardBinding(
                                view as ConstraintLayout,
                                ivReport,
                                mediaIcon,
                                tvMediaName,
                                tvTime
                            )
                        }
                    }
                }
            }
            val missingName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(missingName))
        }
        binding = viewBinding
        // Attached only after binding is assigned, so the handler sees a bound view.
        ViewUtils.setOnSafeClickListener(
            viewBinding.avatarImage,
            UiActionHandler(this, 12)
        )
    }
}
