package app.callbacks

import androidx.core.view.WindowInsetsCompat
import app.util2.ViewUtils
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.ProductBinding
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.en.SafetyWarningHomeFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeVideoFragment
import com.gallatra.android.novanews.ui.settings.AboutActivity
import com.gallatra.android.novanews.ui.vip.ProductFragment
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.maticoo.sdk.video.exo.A
import com.maticoo.sdk.video.exo.A0
import com.maticoo.sdk.video.exo.v0_2

/**
 * 按 kind 把各类库回调转发到目标对象。
 */
class ForwardingCallback(val target: Any, val kind: Int) :
    androidx.fragment.app.FragmentResultListener,
    yg.f_2<Any?, Any?>,
    ProgressiveMediaExtractor.Factory,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SwipeRefreshLayout.OnRefreshListener,
    androidx.core.view.OnApplyWindowInsetsListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
    com.maticoo.sdk.video.exo.util.q_2<Any?> {
    /**
     * Only e() reads kind. Every other method casts target to the single type its interface
     * expects, so a wrong target throws ClassCastException.
     */
    override fun a(value: Any?) { A.d(target as v0_2, value as A0) }
    override fun apply(track: Any?): Any? = (target as FragmentedMp4Extractor).modifyTrack(track as Track)
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val p = target as ProductFragment
        // Any failure while reading insets or setting margins is printed and swallowed.
        try {
            val top = insets.a.f(1).b
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin = (top + ViewUtils.dp(62)).toInt(); view.layoutParams = it }
            (p.binding as ProductBinding?)?.run { headerView.apply { (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin = (top + ViewUtils.dp(7)).toInt(); layoutParams = it } } }
        } catch (e: Throwable) { e.printStackTrace() }
        // The insets are returned as received, even after a failure.
        return insets
    }
    override fun onRefresh() { (target as MyContentLikeVideoFragment).refresh(true) }
    override fun createProgressiveMediaExtractor(): ProgressiveMediaExtractor = ProgressiveMediaSource.Factory.b(target as ExtractorsFactory)
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            // Kind 7 reads titles from NewsFragment, and every other kind reads from
            // SafetyWarningHomeFragment. For an out-of-range position the exception is caught and
            // tab.a is skipped.
            7 -> { val p = target as NewsFragment; try { tab.setText(p.tabs[position].tabName) } catch (e: Throwable) { e.printStackTrace() } }
            else -> { val p = target as SafetyWarningHomeFragment; try { tab.setText(p.tabs[position].title) } catch (e: Throwable) { e.printStackTrace() } }
        }
    }
    /**
     * Logout runs only when the bundle's result is RESULT_OK. An existing loading dialog is reused
     * instead of creating a new one.
     */
    override fun onFragmentResult(key: String, bundle: Bundle) { val p = target as AboutActivity; if (bundle.getInt("result") == Activity.RESULT_OK) { p.loadingDialog = (p.loadingDialog ?: LoadingDialogFragment()).also { it.show(p.supportFragmentManager) }; p.meViewModel.logout(p, true) } }
    override fun handle(provider: Provider<Any?>) { AnalyticsDeferredProxy.a(target as AnalyticsDeferredProxy, provider) }
    override fun then(task: Task<Any?>): Any? = CrashlyticsWorker.e(target as SuccessContinuation<Any?, Any?>, task)
}
