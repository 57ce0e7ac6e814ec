package app.dispatch

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.EmojiDeck
import app.util2.EventTracker
import app.util2.NewsTextUtils
import app.util2.ViewUtils
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.getEmojiEventName
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.widget.LikeShareView
import com.gallatra.android.novanews.widget.interaction.InteractionCommentView
import com.gallatra.android.novanews.widget.interaction.InteractionView
import kotlin.jvm.internal.Ref

/**
 * Abstract class implementing:
 * - Action logic (reactions, comments, share)
 * - Touch handling for the long-press emoji deck
 * - Count formatting
 */
abstract class NewsActionBar : LinearLayout {
    // <editor-fold desc="Properties">
    // Emoji deck shown on long press
    var mEmojiBar: EmojiDeck? = null

    // Runtime news data (visible state)
    var news: News? = null

    // Listener for data syncing between parent views
    var syncListener: InteractionSyncDataListener? = null
    // </editor-fold>


    // <editor-fold desc="Initializers">
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // These abstract calls run inside the base constructor, before subclass property
        // initializers, so overrides must not rely on subclass fields being set.
        initAttributes(attrs)
        init()

        // Setup Emoji Bar Touch Listener if anchor is provided
        val anchor = getEmojiDeckBarAnchorView() ?: return

        // Both refs are shared by the gesture listener and the touch listener; -1 marks that no
        // long-press position is held.
        val startX = Ref.FloatRef().apply { element = -1f }
        val startY = Ref.FloatRef().apply { element = -1f }
        // A drag keeps driving the deck only while it stays within this 100 dp vertical band.
        val touchSlop = ViewUtils.dpToPx(100)

        val gestureDetector = GestureDetector(
            context,
            NewsActionGestureListener(startX, this@NewsActionBar, context, anchor, startY),
        )

        // Every touch on the anchor goes through this listener, which feeds the gesture detector
        // itself.
        anchor.setOnTouchListener(
            EmojiDeckTouchListener(
                gestureDetector,
                this@NewsActionBar,
                startX,
                startY,
                touchSlop,
                anchor,
            ),
        )
    }
    // </editor-fold>

    // <editor-fold desc="Action Handlers">
    /**
     * Handles click on the "comment" button.
     */
    fun openComments() {
        val n = news
        if (n == null) return

        CommentListActivity.Launcher.start(
            context,
            n.objType,
            n.newsId,
            false,
            this is InteractionView,
            false,
        )
    }

    /**
     * Handles click on the "share" button.
     */
    fun share() {
        val n = news
        if (n == null) return

        if (n.canShare()) {
            EventTracker.instance.logEventWithParams(
                "Share_Click",
                "Loction",
                "NewsList",
                "NewsID",
                n.newsId.toString(),
                "KeyWord",
                n.reportKeyword,
            )

            NewsEvent.onNewsEvent(n, NewsInterActiveEnum.ActionShare)
            ViewUtils.shareNews(context, n)
            // Rebinds with the same object so the views show its updated state.
            setContentData(n)
        } else {
            // Only statuses 0 and 2 show a toast; any other value fails silently.
            when (n.cannotShareStatus) {
                0 -> {
                    ViewUtils.showToast(NewsApplication.appContext.getString(StringRes.App_Post_UderView))
                }

                2 -> ViewUtils.showToast(NewsApplication.appContext.getString(StringRes.App_Post_NoPass))
            }
        }
    }

    /**
     * Handles Emoji Reactions.
     * @param newType The emoji type selected, or null to remove the current reaction.
     * @param fromEmoji True if called from the Emoji Deck; False if from the main Like button.
     */
    fun react(newType: DockEmojiEnum?, fromEmoji: Boolean) {
        val n = news ?: return

        // 1. Remove previous reaction if changing or toggling off
        val oldType = n.isLiked
        // isLiked holds the current reaction's type; zero or less means none is set.
        if (oldType > 0) {
            val sameTypeList = DockEmojiEnum.values().filter { it.type == oldType }
            if (sameTypeList.isNotEmpty()) {
                val oldEmoji = sameTypeList[0]

                if (newType != null) {
                    // Picking the emoji already chosen returns here: no count change, event, sync
                    // or rebind.
                    if (newType == oldEmoji) {
                        return
                    }
                }

                // With a null newType only this decrement runs, which turns the reaction off.
                n.reactionCountAdd(-1, oldEmoji)
            }
        }

        // 2. Add new reaction
        if (newType != null) {
            val eventName = getEmojiEventName(newType)

            if (fromEmoji) {
                EventTracker.instance.logEventWithTwoParams(
                    "NewsList_Reaction_Click",
                    "Reaction",
                    eventName,
                )
            } else {
                EventTracker.instance.logAnalyticsEvent("NewsList_Like_Click")
            }

            n.reactionCountAdd(1, newType)
            NewsEvent.onNewsEvent(n, eventName)
        }

        // 3. Determine 'From' Context
        var fromContext = LikeShareEventFromEnum.FROM_LIST
        // InteractionView keeps FROM_LIST, as does an InteractionCommentView whose style is
        // outside 0 to 2.
        if (this is InteractionView) {
        } else if (this is InteractionCommentView) {
            when (style) {
                0 -> fromContext = LikeShareEventFromEnum.FROM_DETAIL_INTERACTION_VIEW_BANNER
                1 -> fromContext = LikeShareEventFromEnum.FROM_DETAIL_INTERACTION_VIEW_END
                2 -> fromContext = LikeShareEventFromEnum.FROM_DETAIL_INTERACTION_VIEW_WEB_BANNER
            }
        }

        // 4. Send Analytics/Reporting Event
        LikeShareView.sendLikeShareAnalyticsEvent(n, fromContext, true)
        // Gets the type captured before this call changed any counts.
        LikeShareView.sendReportLike(n, oldType)

        syncListener?.onDataSynced(n)
        setContentData(n)
    }
    // </editor-fold>

    // <editor-fold desc="Gesture & Touch">
    /**
     * Gesture listener: single tap toggles the like, long press opens the emoji deck.
     */
    internal class NewsActionGestureListener(
        private val downX: Ref.FloatRef,
        private val bar: NewsActionBar,
        private val context: Context,
        private val view: View,
        private val downY: Ref.FloatRef,
    ) : GestureDetector.SimpleOnGestureListener() {

        internal class EmojiPickListener(
            private val downX: Ref.FloatRef,
            private val downY: Ref.FloatRef,
            private val bar: NewsActionBar,
        ) : EmojiDeck.EmojiSelectionCallback {
            override fun onEmojiSelected(newType: DockEmojiEnum) {
                // Clearing both refs makes the next drag skip the horizontal-distance check.
                downX.element = -1f
                downY.element = -1f
                bar.react(newType, fromEmoji = true)
            }
        }

        override fun onLongPress(e: MotionEvent) {
            // Both x and y are recorded here. Each long press builds a fresh EmojiDeck and replaces the
            // previous reference.
            downX.element = e.x
            downY.element = e.y

            bar.mEmojiBar = EmojiDeck(context)
            bar.mEmojiBar?.show(
                view,
                EmojiPickListener(downX, downY, bar),
            )

            if (view is ViewGroup) {
                // Keeps ancestors from intercepting the drag while the deck is open.
                view.requestDisallowInterceptTouchEvent(true)
            }
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val n = bar.news ?: return true
            // A tap toggles: an existing reaction is removed, otherwise a THUMBS reaction is
            // added.
            if (n.isReAction) {
                bar.react(null, fromEmoji = false)
            } else {
                bar.react(DockEmojiEnum.THUMBS, fromEmoji = false)
            }
            return true
        }
    }
    // </editor-fold>

    // <editor-fold desc="Abstracts">
    protected abstract fun getEmojiDeckBarAnchorView(): View?

    protected abstract fun initAttributes(attrs: AttributeSet?)

    protected open fun init() = initViews()

    /** The subclasses' click wiring, run from [init] once the views are bound. */
    protected abstract fun initViews()

    protected abstract fun bindNews(data: News)

    // </editor-fold>

    // <editor-fold desc="Public API">
    /** The comment button's action, as the subclasses call it. */
    fun comment() = openComments()

    /** The comment input's tap: the comments open to write one (the comment page first, then its editor). */
    fun onCommentClick() {
        val n = news ?: return
        CommentListActivity.Launcher.start(context, n.objType, n.newsId, true, this is InteractionView, false)
    }

    /** The share button's action, as the subclasses call it. */
    fun onShareClick() = share()

    /** Closes an open emoji deck before another action. */
    fun cancelEmojiDeck() {
        mEmojiBar?.dismiss()
        mEmojiBar = null
    }

    /** Folds the bar back: an open emoji deck closes. */
    fun collapse() = cancelEmojiDeck()

    /** Opens the emoji deck over [anchor]; a picked emoji reacts as a long press does. */
    fun showEmojiDeck(anchor: View) {
        cancelEmojiDeck()
        mEmojiBar = EmojiDeck(context).apply { show(anchor) { react(it, fromEmoji = true) } }
    }

    fun setContentData(news: News) {
        this.news = news
        bindNews(news)
    }

    fun setInteractionSyncDataListener(listener: InteractionSyncDataListener) {
        this.syncListener = listener
    }
    // </editor-fold>

    // <editor-fold desc="Companion Helpers & Interfaces">
    interface InteractionSyncDataListener {
        fun onDataSynced(news: News)
    }

    companion object {
        /**
         * Utility to bind Like Count and Icon to views.
         */
        fun bindLikeCount(
            news: News,
            ivLike: AppCompatImageView,
            tvLikeCount: AppCompatTextView,
        ) {
            if (news.isReAction) {
                ivLike.setImageResource(news.reactionRes())
                ivLike.layoutParams.apply {
                    // A reaction icon is sized 24 dp; the default like icon below is 20 dp.
                    this.height = ViewUtils.dpToPx(24).toInt()
                    this.width = ViewUtils.dpToPx(24).toInt()
                }
            } else {
                ivLike.setImageResource(DrawableRes.ic_fabulous_normal)
                ivLike.layoutParams.apply {
                    this.height = ViewUtils.dpToPx(20).toInt()
                    this.width = ViewUtils.dpToPx(20).toInt()
                }
            }

            val likeCount: Int = news.showReactionCount
            // A count of zero or less hides the label with GONE, so the row collapses.
            if (likeCount > 0) {
                tvLikeCount.text = NewsTextUtils.formatCount(likeCount.toLong())
                tvLikeCount.visibility = View.VISIBLE
            } else {
                tvLikeCount.visibility = View.GONE
            }
        }

        /**
         * Utility to bind Comment Count to views.
         */
        fun bindCommentCount(news: News, tvCommentCount: TextView) {
            if (news.showCommentCount > 0) {
                tvCommentCount.text = NewsTextUtils.formatCount(news.showCommentCount.toLong())
                tvCommentCount.visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike the like count, keeps the label's space in the layout.
                tvCommentCount.visibility = View.INVISIBLE
            }
        }

    }
    // </editor-fold>
}
