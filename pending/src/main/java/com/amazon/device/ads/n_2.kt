package com.amazon.device.ads

import android.graphics.SurfaceTexture
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.LinearLayoutManager
import binding.ActivityProductionBinding
import app.ui.binding.CommentListBinding
import app.ui.binding.DialogBlockAdsBinding
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.maticoo.sdk.core.imp.banner.BannerImp
import com.tradplus.ads.base.network.BaseHttpRequest
import com.vungle.ads.internal.presenter.MRAIDPresenter
import video.GLSurfaceRenderer
import waterfall.WaterfallLoader

class n_2(
    @JvmField val u: Any,
    @JvmField val n: Int) : Runnable {
    override fun run() {
        // Each n expects its own type of u, else the cast throws; any n above 11 is handled as
        // MotionLayout.
        when (n) {
            0 -> {
                u as DTBAdMRAIDInterstitialController
                DTBAdMRAIDInterstitialController.g(u)
            }

            1 -> {
                u as DtbOmSdkSessionManager
                DtbOmSdkSessionManager.g(u)
            }

            2 -> {
                u as BannerImp
                BannerImp.e(u)
            }

            3 -> {
                u as BaseHttpRequest
                BaseHttpRequest.a(u)
            }

            4 -> {
                u as MRAIDPresenter
                MRAIDPresenter.c(u)
            }

            5 -> {
                u as ForyouFragment
                u.refreshData()
            }

            6 -> {
                u as NorDailyFragment
                u.refreshData()
            }

            7 -> {
                u as WaterfallLoader
                // Nothing is reported when no load listener is set.
                u.loadListener?.cannotConcurrencyLoadByPlacementIsLoading()
            }

            8 -> {
                u as ProductionActivity
                (u.getBinding() as ActivityProductionBinding).actionClose.setVisibility(View.VISIBLE)
            }

            9 -> {
                u as GLSurfaceRenderer
                val surface = u.surface
                // Listeners are told only when a surface exists, and before anything is released.
                if (surface != null) for (listener in u.listeners) listener.onSurfaceDestroyed()
                val surfaceTexture: SurfaceTexture? = u.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                // With both fields null, a second run skips notification and release.
                u.surfaceTexture = null
                u.surface = null
            }

            10 -> {
                u as CommentListFragment
                val binding = u.binding as CommentListBinding?
                val layoutManager1 = binding?.recyclerView?.layoutManager
                // Only a LinearLayoutManager is scrolled; a null binding or any other manager type
                // leaves the list where it is.
                val layoutManager = if (layoutManager1 is LinearLayoutManager) layoutManager1 else null
                if (layoutManager != null) layoutManager.j1(0, 0)
            }

            11 -> {
                (u as DialogBlockAdsBinding).motionLayout.F()
            }

            else -> {
                u as MotionLayout
                u.setProgress(0F)
                u.F()
            }
        }
    }
}
