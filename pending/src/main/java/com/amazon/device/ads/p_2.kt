package com.amazon.device.ads

import adload.AdTimeoutTask
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.LocaleList
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFg1mSDK
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.widget.scrollbar.StandaloneScrollBar
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdErrorEnum
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import com.vungle.ads.internal.presenter.MRAIDPresenter
import app.ui.binding.EarthquakeTableBinding
import eventbus.EventBusCore
import eventbus.EventBusHolder
import eventbus.EventBus
import indicator.IndicatorUtils
import indicator.IndicatorView
import locale.AppLocalesManager
import localelist.LocaleEntry
import localelist.LocaleSet
import maticoo.okhttp3.internal.ws.RealWebSocket
import menu.MenuController
import storage.LocaleStore
import app.util2.ViewUtils

/**
 * Runnable that performs one of several deferred actions on [target], selected by [kind].
 */
class p_2(
    val target: Any?,
    val kind: Int
) : Runnable {
    /**
     * Each kind expects a different concrete type in target, and a mismatched pair throws
     * ClassCastException. Any kind outside 0 to 11 falls through to the final branch.
     */
    override fun run() {
        when (kind) {
            0 -> DTBAdRequest.a(target as DTBAdRequest)
            1 -> AFLogger.c(target as Array<AFg1mSDK?>)
            2 -> VungleThreadPoolExecutor.b(target as VungleThreadPoolExecutor)
            3 -> MRAIDPresenter.a(target as MRAIDPresenter)
            4 -> (target as StandaloneScrollBar).autoHide()
            5 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // Below API 33 no locale sync runs, but isReady is still set at the end.
                if (sdkInt >= 33) {
                    val context = target as Context

                    val componentName = ComponentName(
                        context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    )
                    // The enabled state of this component records that the sync is done. It is
                    // enabled at the end, so later runs skip the whole block.
                    if (context.packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        val appLocales: LocaleSet = if (sdkInt >= 33) {
                            // Take the locale service from the first active manager whose context is still available
                            var localeManager: Any? = null
                            // Entries are weak references, and cleared ones are skipped.
                            for (ref in AppLocalesManager.activeDelegates) {
                                val delegate = ref.get() ?: continue
                                val delegateContext = delegate.contextOrNull()
                                if (delegateContext != null) {
                                    localeManager = delegateContext.getSystemService("locale")
                                    break
                                }
                            }
                            if (localeManager != null) {
                                val list: LocaleList = AppLocalesManager.LocaleHelper.getLocales(localeManager)
                                LocaleSet(LocaleEntry(list))
                            } else {
                                // With no live delegate context, the result counts as empty, so
                                // the stored locales get applied below.
                                LocaleSet.EMPTY
                            }
                        } else {
                            AppLocalesManager.requestedLocales ?: LocaleSet.EMPTY
                        }
                        // Stored locales are applied only when none are set yet, so locales
                        // already in effect are never overwritten.
                        if (appLocales.impl.localeList.isEmpty()) {
                            // No app locales applied yet: apply the stored ones
                            val storedLocales: String = LocaleStore.readLocales(context)
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                AppLocalesManager.LocaleHelper.setLocales(
                                    localeManager,
                                    AppLocalesManager.Converter.forLanguageTags(storedLocales)
                                )
                            }
                        }
                        // The component is enabled even when no locale service was found, so the
                        // stored locales are not retried on a later run. DONT_KILL_APP keeps the
                        // running process alive.
                        context.packageManager.setComponentEnabledSetting(
                            componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // This is set on every path: below API 33, when the component was already enabled,
                // and after syncing.
                AppLocalesManager.isReady = true
            }
            6 -> (target as MenuController.MenuActionListener).notifyAction()
            7 -> RealWebSocket.a(target as RealWebSocket)
            8 -> {
                // The timeout is reported as a failed load with no ad.
                val errorType = OptAdErrorEnum.ERROR_LOAD_WF_NO_AD
                (target as AdTimeoutTask).listener?.onAdLoadEnd(
                    OptStatus.STATUS_FAILED, null, OptAdError(errorType.code, 0, errorType.msg)
                )
            }
            9 -> {
                val activity = target as MainActivity
                // The tab switch happens only when a launcher intent is present. The event is
                // dropped if no bus exists.
                if (activity.launcherIntent != null) {
                    val event = SwitchNavBottomEvent(1)
                    val bus = EventBusHolder.getBus() as EventBusCore?
                    if (bus != null) {
                        EventBus.post(SwitchNavBottomEvent::class.java, "T::class.java.name", bus, false, event)
                    }
                }
            }
            10 -> {
                val fragment = target as CitySearchFragment
                val activity = fragment.requireActivity()
                ViewUtils.closeKeyboard(activity)
            }
            11 -> {
                val indicator = target as IndicatorView
                val dots = indicator.dots
                val size = dots.size
                // Add or remove dots until they match the page count
                if (size < indicator.pager!!.getCount()) {
                    val missing = indicator.pager!!.getCount() - dots.size
                    for (i in 0 until missing) {
                        // With 3 dots and 5 pages, addDot runs twice, with i = 0 and 1.
                        indicator.addDot(i)
                    }
                } else if (dots.size > indicator.pager!!.getCount()) {
                    val extra = dots.size - indicator.pager!!.getCount()
                    for (i in 0 until extra) {
                        indicator.removeDot()
                    }
                }
                // States are refreshed after the count matches the pages, so each dot maps to a
                // page.
                indicator.refreshDotStates()
                for (view in indicator.dots) {
                    IndicatorUtils.setViewWidth(indicator.dotsSize.toInt(), view)
                }
                // An empty pager gets no listener.
                if (indicator.pager!!.isNotEmpty()) {
                    indicator.pager!!.removeOnPageChangeListener()
                    val listener = indicator.buildPageChangeListener()
                    indicator.pager!!.addOnPageChangeListener(listener)
                    // The current position is reported at offset 0, so the selected dot shows
                    // without waiting for a scroll.
                    listener.onPageScrolled(0.0f, indicator.pager!!.currentPosition())
                }
            }
            else -> (target as EarthquakeTableBinding).tableView.play()
        }
    }
}
