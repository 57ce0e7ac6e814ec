package app.callback

import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.facebook.internal.o0
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.OutputBuffer
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder
import com.google.android.exoplayer2.text.SubtitleOutputBuffer
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.maticoo.sdk.video.exo.util.q_2
import com.maticoo.sdk.video.exo.v_2
import com.maticoo.sdk.video.guava.Z0

import app.util2.EventTracker

import com.gallatra.android.novanews.R.string as StringRes

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Every method casts the single target to its own type, so an instance answers only the callback
 * its target matches.
 */
class UiCallbackAdapter(@JvmField val target: Any?) :
    OnSuccessListener<Any?>,
    q_2<Any?>,
    o0.c_2,
    ListenerSet.Event<Any?>,
    OutputBuffer.Owner<OutputBuffer>,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    SwipeRefreshLayout.OnRefreshListener,
    ConsecutiveScrollerLayout.e_2,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
    OnApplyWindowInsetsListener,
    Z0<Any?> {
    override fun a(event: Any?) {
        com.maticoo.sdk.video.exo.analytics.e_2.a(target as com.maticoo.sdk.video.exo.analytics.a_2,
            event as com.maticoo.sdk.video.exo.analytics.c_2)
    }
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val binding = target as d5.a_2
        val insets = windowInsets.a
        try {
            val top = insets.f(1).b
            val bottom = insets.f(2).d
            // Left and right padding are always reset to 0.
            binding.root.setPadding(0, top, 0, bottom)
        } catch (throwable: Throwable) { throwable.printStackTrace() }
        // The shared WindowInsetsCompat.CONSUMED is returned regardless of the insets passed in.
        return WindowInsetsCompat.CONSUMED
    }
    override fun onRefresh() { val f = target as PreferenceFragment; f.refresh();
        // A null category is logged as a null value.
        EventTracker.logEventWithTwoParams("Sum_Refresh_Click", "From", f.category?.name) }
    override fun d(bundle: Bundle?, e: FacebookException?) { (target as FacebookDialogFragment).d(bundle, e) }
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val activity = target as UserHomePageActivity
        // Position 0 and every position after 1 both show the reaction label.
        tab.setText(when (position) {
            0 -> activity.getString(StringRes.App_Me_Reaction)
            1 -> activity.getString(StringRes.App_Post_24)
            else -> activity.getString(StringRes.App_Me_Reaction)
        })
    }

    override fun get(): Any? {
        return v_2.c(target as Context)
    }

    override fun invoke(listener: Any?) {
        AnalyticsCollector.w(target as AnalyticsListener.EventTime, listener as AnalyticsListener)
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        val helper = target as VideoFrameReleaseHelper
        VideoFrameReleaseHelper.a(helper, display)
    }

    override fun onSuccess(result: Any?) {
        val handler = target as CredentialSuccessHandler
        handler.invoke(result)
    }

    override fun releaseOutputBuffer(buffer: OutputBuffer) {
        // Only subtitle buffers are accepted. Any other buffer type throws ClassCastException.
        val subtitleBuffer = buffer as SubtitleOutputBuffer
        (target as SimpleSubtitleDecoder).releaseOutputBuffer(subtitleBuffer)
    }

    override fun a() { (target as WeatherDetailActivity).refreshWeatherView() }
}
