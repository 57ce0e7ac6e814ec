/*
 * Runs one of several callbacks on one Runnable class, chosen by type, with target and argument
 * cast to the types that branch expects. A wrong type throws ClassCastException when run. Some
 * branches compute and report an ECPM, restart a retry task, count ad impressions, upload a hashed
 * payload, notify listeners or finish a scheduled job. Type 6 is the only branch with state across
 * runs: it increments innerManager.x each time it finds the view uncovered.
 */
package app.ads

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.facebook.AccessToken
import com.facebook.internal.k0_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.maticoo.sdk.video.exo.drm.u_2
import com.maticoo.sdk.video.exo.drm.v_2
import com.maticoo.sdk.videocache.preload.PreloadHelper
import com.optimobi.ads.admanager.log.AdLog
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.optimobi.ads.optAdApi.listener.OptAdLoadExListener
import com.tp.adx.sdk.InnerNativeMgr
import com.tp.adx.sdk.bean.TPNativeInfo
import com.tp.adx.sdk.common.InnerTaskManager
import com.tp.adx.sdk.util.InnerLog
import com.tp.common.InnerImpressionUtils
import com.tp.vast.VastManager
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.internal.VungleInternal
import config.SdkConfig
import guard.Instrumentation
import mediation.InstanceLoader
import player.DecoderReleaser
import retry.RetryTask
import tracking.VastTracker
import upload.TreeUploader
import util.AdShowRunnable
import util.MenuAction

class CallbackRunnable2(
    val type: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val callback = target as ToponInterstitialAdapter.EcpmCallback
                val adapter = callback.outer
                val interstitial = adapter.interstitial
                // When either the interstitial or the info is missing, 0.0 is reported and
                // fallbackEcpm is left as it was.
                val info = argument as ATAdInfo?
                if (interstitial != null && info != null) {
                    adapter.fallbackEcpm = EcpmCalculator.calculate(interstitial, info, "f")
                    AdLog.d("third", "[Topon] [插页] 计算ecpm1：${adapter.fallbackEcpm}")
                    adapter.reportEcpm(adapter.fallbackEcpm)
                } else {
                    adapter.reportEcpm(0.0)
                }
            }
            1 -> {
                val setter = target as u_2
                setter.b(argument as v_2?)
            }
            2 -> {
                val dispatcher = target as AudioRendererEventListener.EventDispatcher
                val error = argument as Exception?
                AudioRendererEventListener.EventDispatcher.h(dispatcher, error)
            }
            3 -> {
                val helper = target as PreloadHelper
                val action = argument as String?
                PreloadHelper.a(helper, action)
            }
            4 -> {
                val callback = target as BidTokenCallback
                val initializer = argument as bp.i_2
                VungleInternal.a(callback, initializer)
            }
            5 -> {
                val retryTask = target as RetryTask
                // Attempts are reset even when no restart follows. The argument must be a non-null
                // Context, or the cast throws.
                retryTask.attempts = 0
                if (retryTask.job == null && !retryTask.cancelled.get()) {
                    retryTask.start(argument as Context, -3)
                }
            }
            6 -> {
                val innerManager = target as InnerNativeMgr
                // Image stays null when innerManager.p is null or no asset matches, and the cover
                // check then gets 0 for both sizes.
                var image: TPNativeInfo.Asset.Img? = null
                val info = innerManager.p
                if (info != null) {
                    val assetList = info.assets
                    // Prefer the image asset with id 201, fall back to id 203
                    image = assetList.firstNotNullOfOrNull { asset ->
                        if (201 == asset.id && asset.img != null) {
                            asset.img
                        } else {
                            null
                        }
                    } ?: assetList.firstNotNullOfOrNull { asset ->
                        if (203 == asset.id && asset.img != null) {
                            asset.img
                        } else {
                            null
                        }
                    }
                }
                val myView = argument as ViewGroup
                // When visibility is required, the view must be shown and larger than 100 pixels
                // on each side with some area on screen; for example, 100 by 300 fails. Each
                // failure hands the view to innerManager.a and stops.
                if (InnerImpressionUtils.needViewVisible(innerManager.l)) {
                    if (myView.visibility != View.VISIBLE || !myView.isShown) {
                        InnerLog.v("InnerSDK", "view is not visible")
                        innerManager.a(myView)
                        return
                    }
                    if (myView.width <= 100 || myView.height <= 100 ||
                        !myView.getGlobalVisibleRect(Rect())
                    ) {
                        innerManager.a(myView)
                        return
                    }
                }
                if (InnerImpressionUtils.isCover(
                        myView, innerManager.l, image?.w ?: 0, image?.h ?: 0
                    )
                ) {
                    innerManager.a(myView)
                } else {
                    // x is counted only when the view is not covered and is not reset here. With a
                    // valid count of 3, the third uncovered run fires the impression.
                    if (++innerManager.x >= InnerImpressionUtils.getValidCount(innerManager.l)) {
                        innerManager.w = myView
                        // The stored view, main-thread show task, end signal, VAST tracking,
                        // report and impression callback all run only once the threshold is
                        // reached.
                        InnerTaskManager.getInstance().runOnMainThread(AdShowRunnable(innerManager))
                        if (innerManager.m != null) {
                            innerManager.m?.sendShowEndAd(1)
                        }
                        VastTracker.getInstance().track(innerManager.o.vastVideoConfig)
                        MenuAction.report(innerManager.n, innerManager.m, VastManager.getVastNetworkMediaUrl(innerManager.o.vastVideoConfig))
                        innerManager.e?.onAdImpression()
                    } else {
                        innerManager.a(myView)
                    }
                }
            }
            7 -> {
                val payload = target as String
                val uploader = argument as TreeUploader
                // Nothing is hashed or uploaded when instrumentation is turned off for
                // TreeUploader.
                if (!Instrumentation.isDisabled(TreeUploader::class.java)) {
                    try {
                        val md5Hash = k0_2.t("MD5", payload.toByteArray(Charsets.UTF_8))
                        val currentToken = AccessToken.b_2.b()
                        // Uploads when the hash is null or differs from uploader.lastHash, so a
                        // payload whose hash equals lastHash is skipped.
                        if (md5Hash == null || md5Hash != uploader.lastHash) {
                            uploader.upload(
                                TreeUploader.Request.build(payload, currentToken, SdkConfig.current()),
                                md5Hash
                            )
                        }
                    } catch (throwable: Throwable) {
                        // Any throwable from hashing, building or uploading is reported rather
                        // than thrown.
                        Instrumentation.report(TreeUploader::class.java, throwable)
                    }
                }
            }
            8 -> {
                val loader = target as InstanceLoader
                val listener = loader.listener
                // Other listener types get no call.
                if (listener is OptAdLoadExListener) {
                    listener.onInstanceLoadEnd(OptStatus.STATUS_SUCCESS, argument as OptAdInfo?, null)
                }
            }
            9 -> {
                val releaser = target as DecoderReleaser
                releaser.callback.outer.eventListener.onVideoDecoderReleased(argument as String?)
            }
            else -> {
                // Every type not listed above, including negative ones, lands here; the job
                // finishes without being rescheduled.
                val jobService = target as JobInfoSchedulerService
                jobService.jobFinished(argument as JobParameters?, false)
            }
        }
    }
}
