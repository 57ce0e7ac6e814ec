/*
 * Hosts a news item's comment list in a single fragment container and decides where Back leads.
 * Launcher.createIntent puts the news id, object type and display flags into extras. init reads
 * them, finishes when no news id came in, and adds the CommentListFragment only if the container
 * is empty. On Back, with openDetail set, it opens the news detail page for the fragment's loaded
 * news and finishes. Otherwise it returns RESULT_OK with the news id and whether the empty view
 * was showing.
 */
package com.gallatra.android.novanews.ui.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.commit
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.R
import databinding.ActivityCommentListBinding
import app.news.detail.NewsNavigator
import app.ui.callbacks.DeferredAction

class CommentListActivity : DialogQueueActivity<ActivityCommentListBinding>() {

    companion object {
        /**
         * Object type assumed when the intent carries none.
         */
        const val DEFAULT_INT = 0

        /**
         * The comments of a news (the callers' short form of Launcher.start). [fromHotComment]: opened
         * from a feed row's hot comment (ActionDispatcher2 1); the page opens the same way.
         */
        fun start(context: Context, objType: Int, newsId: Long, showKeyboard: Boolean = false, openDetail: Boolean = true, fromHotComment: Boolean = false) =
            Launcher.start(context, objType, newsId, showKeyboard, openDetail)

        /** A discussion's comments ([isExpert]: a news' experts rather than a discussion's, FeedClickHandler). */
        fun start(context: Context, objType: Int, newsId: Long, isExpert: Boolean) =
            context.startActivity(Launcher.createIntent(context, objType, newsId, false, true, false).putExtra("extra_key_is_expert", isExpert))
    }

    /**
     * 启动
     */
    object Launcher {

        /**
         * 创建评论列表页的 Intent
         */
        fun createIntent(
            context: Context,
            newsObjType: Int,
            newsId: Long,
            showSoftKeyboard: Boolean,
            openDetail: Boolean,
            fromPush: Boolean,
        ) = Intent(context, CommentListActivity::class.java).apply {
            // A context that is not an Activity has no task for the new activity to join, so
            // Android needs NEW_TASK to start it.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // These extra keys must match the ones init reads back.
            putExtra("extra_key_news_id", newsId)
            putExtra("extra_key_news_obj_type", newsObjType)
            putExtra("extra_key_show_soft_keyboard", showSoftKeyboard)
            putExtra("extra_key_open_detail", openDetail)
            putExtra("extra_key_from_push", fromPush)
        }

        /**
         * 启动
         */
        fun start(
            context: Context,
            newsObjType: Int,
            newsId: Long,
            showSoftKeyboard: Boolean = false,
            openDetail: Boolean = true,
            fromPush: Boolean = false,
        ) {
            context.startActivity(
                createIntent(
                    context, newsObjType, newsId, showSoftKeyboard, openDetail, fromPush
                )
            )
        }
    }


    /**
     * -1 marks "no news id"; init finishes the activity when the extra is missing and the value
     * stays -1.
     */
    var newsId = -1L
    var newsObjType = DEFAULT_INT
    var showSoftKeyboard = false
    /**
     * The default here is false, while Launcher.start defaults openDetail to true; the intent
     * value set in init decides.
     */
    var openDetail = false
    /**
     * Resolved on first use. It prefers a fragment already attached to R.id.cl, as after
     * recreation, and otherwise takes the one produced by DeferredAction(this, 7). The cast throws
     * if that yields another type.
     */
    val commentListFragment by lazy { supportFragmentManager.findFragmentById(R.id.cl) as? CommentListFragment ?: DeferredAction(this, 7)() as CommentListFragment }

    override fun bindViews() {
    }

    override fun init() {
        val intent = intent
        newsId = intent.getLongExtra("extra_key_news_id", -1L)
        newsObjType = intent.getIntExtra("extra_key_news_obj_type", DEFAULT_INT)
        intent.getBooleanExtra("extra_key_from_push", false)
        openDetail = intent.getBooleanExtra("extra_key_open_detail", false)
        showSoftKeyboard =
            intent.getBooleanExtra("extra_key_show_soft_keyboard", false)
        // Without a news id there is nothing to show, so the activity closes before any UI setup.
        if (newsId == -1L) {
            finish()
            return
        }
        setTitle(getString(R.string.App_Comment))

        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        // The null check avoids adding a second fragment when the system restored one.
        // allowStateLoss lets the commit go through even after state was saved, instead of
        // throwing.
        if (supportFragmentManager.findFragmentById(R.id.cl) == null) {
            supportFragmentManager.commit(allowStateLoss = true) {
                add(R.id.cl, commentListFragment)
            }
        }
    }

    override fun onBackPressed() {
        if (openDetail) {
            // news stays null until the fragment has loaded it; in that case Back only finishes.
            val news = commentListFragment.news
            if (news != null) {
                // History items reopen in the historyToday channel, and every other item opens in
                // foryou.
                val channel = if (news.isHistoryNews()) "historyToday" else "foryou"
                val params = NewsNavigator.DeepLinkParams()
                params.id = news.id
                params.newsId = news.newsId
                params.source = "FromComment"
                params.channel = channel
                NewsNavigator.open(this, params)
            }
            finish()
        } else {
            val intent = Intent()
            // A null emptyView counts as not empty. For example, a VISIBLE empty view gives
            // result_key_is_empty true.
            val isEmpty = commentListFragment.emptyView?.visibility == View.VISIBLE
            if (isEmpty) {
                intent.putExtra("result_key_is_empty", true)
            } else {
                intent.putExtra("result_key_is_empty", false)
            }
            intent.putExtra("result_key_news_id", newsId)
            setResult(Activity.RESULT_OK, intent)
            // setResult must come before super.onBackPressed, which finishes the activity and
            // delivers the result.
            super.onBackPressed()
        }

    }

    override fun createBinding(contentContainer: ViewGroup?): ActivityCommentListBinding {
        val view = layoutInflater.inflate(R.layout.activity_comment_list, contentContainer, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The inflated root must be a FrameLayout, or the cast throws; it is passed for both
        // binding arguments.
        val layout = view as FrameLayout
        return ActivityCommentListBinding(layout, layout)
    }

}
