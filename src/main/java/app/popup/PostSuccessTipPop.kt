/*
 * Shows a full-screen tip that plays a posting progress for a News item and then offers a view
 * button. Callers go through the companion: cachedNews must be set first. show() or showDelayPop()
 * then builds a popup from it, and showAsDropDown() shows it at the bottom of the anchor's window
 * and starts playPostAnimation(). The animation fills loadBar, switches to the success texts and
 * dismisses three seconds later. Tapping the card or the view button dismisses the tip and posts
 * EventBus events that close a non-main page and switch the bottom navigation.
 */
package app.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.FinishAcEvent
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.colors.ColorRes
import eventbus.EventBus
import eventbus.EventBusHolder
import app.model.reaction.DialogQueueActivity
import app.ui.binding.PostSuccessTipBinding
import app.util2.launchWithLifecycle
import app.util2.setOnClickDebouncedListener
import app.util2.setStatusBarColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

class PostSuccessTipPop(override val activity: FragmentActivity, val news: News) : BasePopup(activity) {

    companion object {
        /**
         * Read by show(); while it is null, neither show() nor showDelayPop() builds a popup.
         */
        var cachedNews: News? = null
        var cachedShown: Boolean = false

        // show() 方法：在外部调用，创建并显示 PostSuccessTipPop
        fun show(activity: FragmentActivity, anchorView: View?) {
            cachedNews?.let {
                val popup = PostSuccessTipPop(activity, it)
                popup.showAsDropDown(anchorView)
            }
        }

        // 延迟 1 秒后，在当前页面最上层可见的 Fragment 上显示弹窗
        fun showDelayPop() {
            // A fresh MainScope is used, so the delayed show is not cancelled with any activity.
            // After one second it uses whichever activity AppLifecycleTracker last recorded, and
            // only if that is a DialogQueueActivity.
            MainScope().launch {
                delay(1000L)
                (AppLifecycleTracker.lastAppActivity?.get() as? DialogQueueActivity<*>)?.run {
                    // findLast picks the visible fragment latest in the manager's list. The popup
                    // is anchored to that fragment's view, or to the window's decor view when no
                    // visible fragment has a view.
                    val rootFragment = supportFragmentManager.fragments.findLast {
                        it.isVisible
                    }
                    val rootView = rootFragment?.view
                    if (rootView != null) {
                        rootView.post {
                            show(this, rootFragment?.view)
                        }
                    } else {
                        runOnUiThread {
                            show(this, window.decorView)
                        }
                    }
                }
            }
        }

        /**
         * 将触摸事件的纵坐标下移状态栏的高度
         */
        fun adjustForStatusBar(ev: MotionEvent): MotionEvent {
            // The platform status bar height is looked up by name. If it resolves to 63 px, an
            // event at y=100 comes back at y=163; if the id is 0 the offset is 0 and y is
            // unchanged. A new event is obtained, and ev itself is not modified.
            val resourceId: Int = NewsApplication.appContext.resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            val statusBarHeight = if (resourceId > 0) {
                NewsApplication.appContext.resources.getDimensionPixelSize(
                    resourceId
                )
            } else {
                0
            }
            return MotionEvent.obtain(
                ev.downTime, ev.eventTime,
                ev.action, ev.x, ev.y + statusBarHeight, ev.pressure, ev.size,
                ev.metaState, ev.xPrecision, ev.yPrecision, ev.deviceId, ev.edgeFlags
            )
        }

        /** Set once the tip's view button is tapped (ClickActionHandler 5). */
        var hasClicked: Boolean = false
    }

    val binding: PostSuccessTipBinding

    init {
        val binding1 = PostSuccessTipBinding.inflate(LayoutInflater.from(activity))
        this.binding = binding1
        // The whole card forwards to tvView, so both taps share one handler.
        binding1.card.setOnClickDebouncedListener {
            binding1.tvView.performClick()
        }
        binding.tvView.setOnClickDebouncedListener {
            dismiss()
            // After dismiss(), off MainActivity this waits one second and posts FinishAcEvent. In
            // every case it then posts SwitchNavBottomEvent(3). When EventBusHolder returns null,
            // no event is posted.
            activity.lifecycleScope.launch {
                // 不在主页时，延迟后发送关闭页面事件
                if (activity !is MainActivity) {
                    delay(1000L)
                    val finishEvent = FinishAcEvent()
                    (EventBusHolder.get() as EventBus?)?.post(false, FinishAcEvent::class.java.name, finishEvent)
                }
                val switchEvent = SwitchNavBottomEvent(3)
                (EventBusHolder.get() as EventBus?)?.post(false, SwitchNavBottomEvent::class.java.name, switchEvent)
            }
        }
        contentView = binding.root
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popwin_anim_style
        // Match-parent size with focus taken and outside touches ignored, so the popup covers the
        // window and keeps input while shown.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = false
        changeStatusBar = true
        activity.lifecycleScope.launchWithLifecycle(activity.lifecycle) {
            dismiss()
        }
        contentView.bringToFront()
    }

    fun playPostAnimation() {
        // Starts in the posting state: a title ending in an ellipsis, the posting-time text, and
        // tvView hidden until the fill ends.
        binding.tvTitle.text = "${activity.getString(R.string.App_Post_3)}..."
        binding.tvDesc.setText(R.string.App_PostTime)
        binding.tvView.visibility = View.GONE
        Glide.with(binding.iv)
            .load(news.firstImg)
            .placeholder(R.drawable.posting_no_image)
            .into(binding.iv)
        val animator = ObjectAnimator.ofFloat(binding.loadBar, "progress", 0f, 100f)
        // The upper bound of nextLong is exclusive, so the fill lasts 2000 to 4000 ms inclusive.
        animator.duration = Random.nextLong(2000L, 4001L)

        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            // The float is truncated, so 57.8 shows as 57.
            binding.loadBar.progress = progress.toInt()
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            // On end the texts switch to success, the view button appears and a dismiss is
            // scheduled three seconds later.
            override fun onAnimationEnd(animation: Animator) {
                binding.tvTitle.setText(R.string.App_PostUpload)
                binding.tvDesc.setText(R.string.App_PostSuccess)
                binding.tvView.visibility = View.VISIBLE
                binding.root.postDelayed({
                    dismiss()
                }, 3000L)
            }
        })

        animator.start()
    }

    override fun showAsDropDown(anchor: View?) {
        // Returns early when the tip is already showing or has no anchor, so repeat calls don't
        // stack popups or replay the animation.
        if (isShowing || anchor == null) return
        try {
            setTouchInterceptor(TouchDispatchListener(this, anchor))
            setStatusBarColor(activity, ContextCompat.getColor(activity, ColorRes.translucent20))
            FirebaseCrashlytics.getInstance().log("I: PostSuccessTipPop showAtLocation")
            // The popup is placed at the bottom of the anchor's window with no offset, not below
            // the anchor. The animation starts only after the show succeeds; any Throwable is
            // printed and swallowed.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
            playPostAnimation()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /** The view tap, off the main page (ClickActionHandler 5): a second later the posting page closes. */
    class FinishActivityContinuation(private val popup: PostSuccessTipPop, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
        /**
         * Repeats the off-main-page branch of the tvView handler but posts no
         * SwitchNavBottomEvent.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            if (popup.activity !is MainActivity) {
                delay(1000L)
                (EventBusHolder.get() as EventBus?)?.post(false, FinishAcEvent::class.java.name, FinishAcEvent())
            }
        }
    }
}
