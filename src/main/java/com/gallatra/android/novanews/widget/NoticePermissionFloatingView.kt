/*
 * Shows a floating prompt asking the user to turn on notifications. It hides itself when
 * notifications are already on, when the user chose not to be asked again, or when the prompt was
 * closed today. At construction it inflates the layout and requires the close button and tip text.
 * Only when the context is a FragmentActivity does it also subscribe to AcceptLocalNoticeEvent for
 * that activity's lifecycle and launch NoticePermissionLaunchBlock in its lifecycleScope. Click
 * handlers on the whole prompt and the close button are attached in every case, and
 * updateVisibility applies the hide checks.
 */
package com.gallatra.android.novanews.widget

import android.app.NotificationManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.AcceptLocalNoticeEvent
import com.google.android.material.imageview.ShapeableImageView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import eventbus.AppEventBus
import eventbus.AppEventBusHolder
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.action.DispatchingUiCallback
import app.ui.action.ResultActionHandler
import app.ui.action.UiEventDispatcher
import databinding.NoticePermissionBinding
import analytics.DateHelper
import app.util2.EventTracker
import analytics.ViewHelper
import ui.NoticePermissionLaunchBlock
import app.util.ViewFinder

class NoticePermissionFloatingView constructor(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayoutCompat(context,attributeSet,0){


    /**
     * Sent as the location parameter of the show analytics event.
     */
    val from: String = "Notification_icon"
    val binding:NoticePermissionBinding

    init {
        val root=LayoutInflater.from(context).inflate(LayoutIds.view_float_tts, this, false)
        addView(root)
        val actionClose = ViewFinder.findChildViewById(ResourceIds.action_close, root) as ShapeableImageView?
        if (actionClose == null) {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ResourceIds.action_close)}")
        } else {
            val menuFloat = root as LinearLayoutCompat
            val tvTip = ViewFinder.findChildViewById(ResourceIds.tv_tip, root) as AppCompatTextView?
            if (tvTip == null) {
                throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ResourceIds.tv_tip)}")
            } else {
                // The root serves as both the binding's root and its menuFloat view.
                binding= NoticePermissionBinding(menuFloat,actionClose,menuFloat,tvTip)
                val activity=context
                if(activity is FragmentActivity){
                    val owner: LifecycleOwner = activity
                    val onEvent = UiEventDispatcher(this, 16)
                    val dispatcher = Dispatchers.Main.immediate
                    // listens for AcceptLocalNoticeEvent while the owner is at least CREATED
                    val eventBus = AppEventBusHolder.get() as AppEventBus?
                    if (eventBus != null) {
                        val eventName = AcceptLocalNoticeEvent::class.java.name
                        // The subscription is tied to owner. With a non-FragmentActivity context,
                        // or when AppEventBusHolder returns null, no event is received.
                        eventBus.subscribe(owner, eventName, Lifecycle.State.CREATED, dispatcher, false, onEvent)
                    }
                    // lifecycleScope cancels this block when the activity is destroyed.
                    owner.lifecycleScope.launch(block = NoticePermissionLaunchBlock(context, this, null))
                }
                ViewHelper.setOnClickAction(menuFloat, DispatchingUiCallback(this, 12))
                ViewHelper.setOnClickAction(actionClose, ResultActionHandler(this, 11))
            }
        }
    }

    /** Notifications were turned on: the floating ask goes away. */
    fun onNoticeAccepted() = updateVisibility()

    fun updateVisibility(){
        val notificationManager = NewsApplication.appContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // The checks run in order, and the first match hides the view: system notifications
        // enabled, then the stored no-tip flag, then a close time that falls on today.
        if (notificationManager.areNotificationsEnabled()
        ) {//通知权限开启
            visibility = View.GONE
            return
        }
        // A failed read counts as false, which skips the hiding branch.
        if (try {
                MMKV.defaultMMKV().decodeBool(
                    "key_has_click_notice_permission_dialog_no_tip",
                    false
                )
            }catch (e:Exception){
                e.toString()
                false
            }//点击了不再提示
        ) {
            visibility = View.GONE
            return
        }
        val lastCloseTime= try {
            MMKV.defaultMMKV()
                .decodeLong("key_last_click_notice_permission_dialog_close_time")
        }catch (e:Exception){
            e.toString()
            0L
        }
        // A stored close time of 0, which is also what a failed read returns here, skips the today
        // check, so the prompt can still show.
        if(lastCloseTime!=0L&&DateHelper
                .isToday( lastCloseTime)) {//今天已经被关闭了
            visibility = View.GONE
            return
        }
        // Returning early when the view is already visible means the show event is logged only
        // when the view goes from hidden to visible. For example, two calls in a row with
        // notifications off and no flags set log the event once.
        if(visibility==View.VISIBLE){
            return
        }

        //全部通过，显示引导设置
        EventTracker.instance.logEventWithParam("AllowNotice_Permission_Show","location",from)
        visibility=View.VISIBLE
    }
}
