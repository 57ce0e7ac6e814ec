package app.tasks

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.audio.a_2
import app.ui.binding.AgreementBinding
import app.ui.binding.ProductBinding
import com.appsflyer.internal.AFi1kSDK
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.vip.ProductFragment
import com.facebook.appevents.o_2
import com.tradplus.ads.base.bean.TPAdInfo
import app.coroutine.CoroutineLauncher
import media.MediaEvent

class SdkInitTask(
    @JvmField val taskId: Int,
    @JvmField val param0: Any?,
    @JvmField val param1: Any?
) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                val thresholds = param0 as EarnThresholds
                val adInfo = param1 as TPAdInfo
                val adI = AdNetworkMapper.resolve(adInfo.adNetworkId)
                thresholds.listener.onAdNetwork(adI)
            }
            1 -> {
                val rebindTask = param0 as AFi1kSDK
                val runnable = param1 as Runnable
                AFi1kSDK.a(rebindTask, runnable)
            }
            2 -> {
                val applicationContext = param0 as Context
                val logger = param1 as o_2

                val params = Bundle()
                // kits and parameters are parallel arrays: index i names a class, its Bundle key
                // and bit i of the mask. Both must keep the same order and length.
                val kits = arrayOf(
                    "com.facebook.core.Core", "com.facebook.login.Login",
                    "com.facebook.share.Share", "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val parameters = arrayOf(
                    "core_lib_included", "login_lib_included",
                    "share_lib_included", "places_lib_included",
                    "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included",
                    "all_lib_included", "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                var bitmask = 0
                for (i in kits.indices) {
                    try {
                        // A missing class only leaves its key out and its bit clear. Example: only
                        // the first and last classes found gives 1 or 1024 = 1025.
                        Class.forName(kits[i])
                        params.putInt(parameters[i], 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                        continue
                    }
                }

                val preferences = applicationContext.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE
                )

                // The event is logged only when the found set differs from the stored mask. With
                // nothing found, the mask 0 equals the default, so nothing is logged.
                val previousBitmask = preferences.getInt("kitsBitmask", 0)
                if (previousBitmask != bitmask) {
                    // apply() writes asynchronously, and the event is logged right after.
                    preferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.g(params, "fb_sdk_initialize")
                }
            }
            3 -> {
                val audioTrack = param0 as a_2

                val mediaDispatcher = audioTrack.b.`this$0`
                val receiver = mediaDispatcher.eventListener
                receiver.onEvent(param1 as MediaEvent)
            }
            4 -> {
                val f = param1 as Function1<*, *>
                val share = param0 as ShareAppActivity
                share.onShareAction(f)
                // pendingAction is cleared only after onShareAction returns, so it stays set if
                // that call throws.
                share.pendingAction = null
            }
            5 -> {
                val fragment = param0 as ProductFragment
                val coroutineScope = fragment.lifecycleScope
                val type = param1 as ProductBinding
                val block = ProductFragment.BindingJob(type, null)
                CoroutineLauncher.launch(coroutineScope, null, null, block, 3)
            }
            else -> {
                val binding = param1 as AgreementBinding
                // The comment field from the binding gets focus.
                val action = binding.etComment
                val activity = param0 as NewsCommentActivity
                activity.focusInput(action)
            }
        }
    }
}
