package app.callbacks

import android.view.View
import adloader.WaterfallAdLoader
import app.util2.ViewUtils
import app.ui.binding.CitySearchBinding
import app.ui.binding.PostBinding
import app.ui.binding.PreferenceBinding
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.appsflyer.AFLogger
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.facebook.internal.o_2
import com.facebook.login.DeviceAuthDialog
import com.maticoo.sdk.video.exo.scheduler.e_2
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdErrorEnum
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import overlay.OverlayController
import schedule.ScheduledJob
import sync.SyncController
import waterfall.OptAdWaterFall

/**
 * One Runnable type carries many posted actions. kind decides what target must be, and a mismatch
 * only throws when the runnable runs, not when it is posted.
 */
class DeferredTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as CitySearchActivity
                // The keyboard is hidden first, then the search text is cleared.
                ViewUtils.hideKeyboard(activity)
                (activity.binding as CitySearchBinding).etSearch.setText("")
            }
            // Kinds 1 to 6 and 10 only pass target to the named call.
            1 -> DTBAdMRAIDBannerController.k(target as DTBAdMRAIDBannerController)
            2 -> DTBAdMRAIDInterstitialController.e(target as DTBAdMRAIDInterstitialController)
            3 -> AFLogger.b(target as Function1<*, *>)
            4 -> o_2.g(target as o_2)
            5 -> (target as DeviceAuthDialog).i()
            6 -> VungleThreadPoolExecutor.c(target as VungleThreadPoolExecutor)
            7 -> {
                target as PreferenceFragment
                (target.binding as PreferenceBinding?)?.let {
                    // The loading view is hidden 500 ms after this runs. A null binding or
                    // llLoading schedules nothing.
                    it.llLoading?.postDelayed(
                                {
                                    it.llLoading?.visibility = View.GONE
                                },
                                500
                            )
                }
            }
            8 -> {
                target as SyncController
                // The flag is set before sync() is called.
                target.syncRequested = true
                target.sync()
            }
            9 ->{
                target as WaterfallAdLoader
                // With any available ad for this placement, success is reported with the first
                // one's adInfo. Otherwise a failure is reported with ERROR_LOAD_WF_NO_AD. A null
                // listener reports neither.
                val waterdrops = target.getAdPool().getAvailableAds(target.placementId)
                if (waterdrops.size != 0) {
                    target.loadListener?.onAdLoadEnd(OptStatus.STATUS_SUCCESS,
                        (waterdrops[0] as OptAdWaterFall).adUnit.adInfo, null)
                } else {
                    target.loadListener?.onAdLoadEnd(OptStatus.STATUS_FAILED, null,
                        OptAdError(
                            OptAdErrorEnum.ERROR_LOAD_WF_NO_AD.code, 0,
                            OptAdErrorEnum.ERROR_LOAD_WF_NO_AD.msg
                        ))
                }
            }
            10 -> {
                target as e_2
                target.a()
            }
            11 -> {
                val activity = target as PostActivity
                // Focus goes to the post content field.
                val etContent = (activity.binding as PostBinding).etContent
                activity.focusEditor(etContent)
            }
            // Any kind above 12 hides the overlay.
            12 -> (target as ScheduledJob).execute()
            else -> (target as OverlayController).hide()
        }
    }
}
