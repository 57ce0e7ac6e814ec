/*
 * Presents a panel of test actions that each trigger an app feature on demand. inflateBinding
 * requires eight child views and builds a binding holding the root and five menu rows;
 * initListener attaches a safe-click handler to each row. Two rows hand the click to dispatcher
 * objects built with this dialog and a numeric code. One row resets stored update-check times and
 * then starts an update check, one asks PushNotifyTask for a sign-in reminder, and one enqueues a
 * BackgroundWorker job carrying a fixed push payload. The coroutines are launched in
 * NewsCoroutineScopes, not in a scope owned by this dialog.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.binding.PushControlTestBinding
import app.update.CheckUpdateBlock
import app.callbacks.ActionDispatcher2
import app.ui.callbacks.CallbackDispatcher2
import app.util.ViewFinder
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.BackgroundWorker
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PushControlTestDialog : BaseBindingDialogFragment<ViewBinding>() {
    override fun initView() {

    }

    override fun initListener() {
        (binding as PushControlTestBinding?)?.run {
            // The rate and widget-tip rows pass this dialog and a numeric code to dispatcher
            // objects instead of inline lambdas; what each code does is decided inside those
            // classes.
            ViewUtils.setSafeClick(menuRate, CallbackDispatcher2(this@PushControlTestDialog, 27))

            ViewUtils.setSafeClick(menuUpdate) {
                // The 4 second delay runs on mainScope, so the reset and the check start four
                // seconds after the tap.
                NewsCoroutineScopes.mainScope.launch {
                    delay(4000)
                    // Each write has its own try, so a failure in the first still lets the second
                    // run; any caught failure is discarded.
                    try {
                        MMKV.defaultMMKV().encode("last_check_update_time_show", 0L)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    try {
                        MMKV.defaultMMKV().encode("last_check_update_time", "")
                    } catch (e: Exception) {
                        e.toString()
                    }

                    // The check is launched only after both writes return, so it starts with the
                    // overwritten values already stored.
                    NewsCoroutineScopes.backgroundScope.launch(block = CheckUpdateBlock())
                }
            }
            ViewUtils.setSafeClick(menuShowWidgetAddTip, ActionDispatcher2(this@PushControlTestDialog, 26))

            // 触发推送任务
            ViewUtils.setSafeClick(menuShowSignInRemind) {
                // Each tap launches a separate showSignInReminder(true) call.
                NewsCoroutineScopes.backgroundScope.launch {
                    PushNotifyTask.showSignInReminder(true)
                }

            }

            // 生效推送策略
            ViewUtils.setSafeClick(menuShowReview) {
                // Each tap schedules its own request after a 4 second delay; repeated taps enqueue
                // one request each.
                NewsCoroutineScopes.backgroundScope.launch {
                    delay(4000)
                    // Every value is a String, and push_conf holds a JSON object as escaped text,
                    // so the worker receives it as a single string entry rather than as nested
                    // data.
                    val data = mapOf(
                        Pair(
                            "push_conf",
                            "{\n    \"screen_status\": \"0\",\n    \"light_screen\": \"1\",\n    \"need_sound\": \"1\",\n    \"need_vibrate\": \"1\",\n    \"mask_return_key\": \"1\",\n    \"close_pop_window\": \"1\",\n    \"close_pop_window_by_unlock\": \"1\",\n    \"use_ac\": \"0\",\n    \"pre_load_ad\": \"1\",\n    \"is_hang\": \"0\",\n    \"is_mute\": \"0\",\n    \"start_time\": \"0\",\n    \"end_time\": \"86399\",\n    \"first_day_effect\": \"1\",\n    \"show_detail\": \"0\",\n    \"show_expire\": \"0\",\n    \"langscape_display\": \"1\",\n    \"reception_display\": \"0\",\n    \"max_flag\": \"1\",\n    \"sys_flag\": \"1\",\n    \"allow_clean\": \"1\",\n    \"notice_count\": \"7\",\n    \"notice_expire\": \"3\"\n}"
                        )
                        ,
                        Pair("image","https://static.cdn-host.example/common_dev/image/2024/11/8d4c53530662424a85bfccff9a80c691.png"),
                        Pair("push_id","983022717408153600"),
                        Pair("comment_user_id","104982"),
                        Pair("fcmOption","ServerPushEvent"),
                        Pair("sub_behavior_id","NoticeType=39"),

                        Pair("body","Nostalgia is a powerful thing, isn’t it? Nothing quite compares to the thrill of hitting the dance floor and belting out those classic tunes from our youth, even if we are now more concerned with back pain than dance moves. These venues are a perfect mix of good food, live music, and a chance to rel..."),
                        Pair("title","Casey Morgan"),
                        Pair("content","Nostalgia is a powerful thing, isn’t it? Nothing quite compares to the thrill of hitting the dance floor and belting out those classic tunes from our youth, even if we are now more concerned with back pain than dance moves. These venues are a perfect mix of good food, live music, and a chance to rel..."),
                        Pair("push_group","39"),
                        Pair("notice_type","39"),
                        Pair("imgUrl","https://static.cdn-host.example/common_dev/image/2024/11/8d4c53530662424a85bfccff9a80c691.png"),
                        Pair("push_type","push_AiUserContent"),
                        Pair("server_push_timestamp","1749110974887"),
                        Pair("jump_param1","983022717408153600"),
                        Pair("comment_user_name","Alex"),
                        Pair("jump_page","11"),
                        Pair("obj_type","1"),
                        Pair("comment_content","Hard Rock Cafe is a classic! Nothing like reliving those wild nights with a side of nostalgia."),

                        Pair("server_push_type","20003"),
                        Pair("from_user_id","105481")


                    )
                    // putAll copies the map's entries into the builder; build() throws
                    // IllegalStateException if the serialized payload exceeds Data.MAX_DATA_BYTES,
                    // so any added fields must keep the total under that limit.
                    val builder = Data.Builder()
                    builder.putAll(data)
                    val inputData = builder.build()
                    // Only a connected network is required; the four false settings leave battery,
                    // charging, idle and storage unconstrained, so when the device is offline the
                    // job waits until a connection returns.
                    val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(false)
                        .setRequiresCharging(false)
                        .setRequiresDeviceIdle(false)
                        .setRequiresStorageNotLow(false)
                        .build()
                    // This is a one-time request, not unique work, so WorkManager runs each
                    // enqueued copy separately.
                    val builder1 = OneTimeWorkRequest.Builder(BackgroundWorker::class.java)
                    builder1.setConstraints(constraints)
                    builder1.setInputData(inputData)
                    val message = builder1.build()
                    // WorkManager is reached through the application context, which does not
                    // depend on this fragment still being attached when the delay ends.
                    WorkManager.getInstance(NewsApplication.appContext).enqueue(message)
                }
            }
        }
    }

    override fun inflateBinding(): ViewBinding {
        val layoutId = LayoutIds.dialog_push_control_test
        val view = LayoutInflater.from(context).inflate(layoutId, null, false)
        // The chain checks eight views in order; viewId always holds the id being tried, so the
        // exception names the first one missing.
        var viewId = ResourceIds.ic_share2
        val icShare2 = ViewFinder.findChildViewById(viewId, view) as AppCompatImageView?
        if (icShare2 != null) {
            viewId = ResourceIds.menu_election_subscription
            val menuElectionSubscription = ViewFinder.findChildViewById(viewId, view) as LinearLayout?
            if (menuElectionSubscription != null) {
                viewId = ResourceIds.menu_rate
                val menuRate = ViewFinder.findChildViewById(viewId, view) as ConstraintLayout?
                if (menuRate != null) {
                    viewId = ResourceIds.menu_show_review
                    val menuShowReview = ViewFinder.findChildViewById(viewId, view) as LinearLayout?
                    if (menuShowReview != null) {
                        viewId = ResourceIds.menu_show_sign_in_remind
                        val menuShowSignInRemind = ViewFinder.findChildViewById(viewId, view) as LinearLayout?
                        if (menuShowSignInRemind != null) {
                            viewId = ResourceIds.menu_show_widget_add_tip
                            val menuShowWidgetAddTip = ViewFinder.findChildViewById(viewId, view) as LinearLayout?
                            if (menuShowWidgetAddTip != null) {
                                viewId = ResourceIds.menu_update
                                val menuUpdate = ViewFinder.findChildViewById(viewId, view) as LinearLayout?
                                if (menuUpdate != null) {
                                    viewId = ResourceIds.rate_layout
                                    val rateLayout = ViewFinder.findChildViewById(viewId, view) as LinearLayout?
                                    if (rateLayout != null) {
                                        // The binding takes the root and the five rows that
                                        // initListener wires; the root is cast to
                                        // ConstraintLayout, which throws ClassCastException for
                                        // any other root type.
                                        return PushControlTestBinding(
                                            view as ConstraintLayout,
                                            menuRate,
                                            menuShowReview,
                                            menuShowSignInRemind,
                                            menuShowWidgetAddTip,
                                            menuUpdate
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the resource's full name for the message, and throwing here makes
        // a layout that lacks a view fail at inflation rather than at first use.
        val name = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
