package app.dispatch2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment
import com.gallatra.android.novanews.widget.webview.NestedScrollingContainer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.v_2
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.nativead.NativeAd
import com.maticoo.sdk.video.exo.util.q_2
import com.optimobi.ads.admanager.log.AdLog
import app.ui.fragmentactions.FragmentActionHandler
import java.util.UUID
import app.coroutine.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import favor.FavorActionRevokePop
import app.util2.NewsCoroutineScopes
import app.ui.binding.FragmentNewsVideoListBinding
import ue.UploadScheduler
import ads.admob.NativeAdapter
import we.StoreGuard
import androidx.lifecycle.lifecycleScope

// ---------------------------------------------------------------------------
// FavorVideoResultListener
//
// Forwards player analytics events, runs a guarded store action, handles the
// favorite-video dialog result and collects loaded native ads.
// ---------------------------------------------------------------------------
class FavorVideoResultListener(
    val target: Any?,
    val payload: Any?,
) : q_2<Any?>, ListenerSet.Event<Any?>, FragmentResultListener, NestedScrollingContainer.Callback, StoreGuard.Action<Any?>,
    NativeAd.OnNativeAdLoadedListener {

    override fun a(value: Any?) {
        val error = payload as Exception
        val listener = value as com.maticoo.sdk.video.exo.analytics.c_2
        // The payload must be the Exception and the target the a_2 source. Any other pairing
        // throws ClassCastException.
        com.maticoo.sdk.video.exo.analytics.e_2.c(
            target as com.maticoo.sdk.video.exo.analytics.a_2,
            error,
            listener,
        )
    }

    /**
     * Applies every element of the payload to the store and returns null, because the action has
     * no result value.
     */
    override fun execute(): Any? {
        (target as UploadScheduler).store.applyAll(payload as Iterable<*>)
        return null
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // Results that arrive under any other request key are ignored.
        if (requestKey == "favor_dialog_request_key") {
            val data: News? = FavorNewsDialogFragment.sharedNews
            val fragment = target as FavorVideoFragment

            // Cancel previous job if active
            fragment.loadJob?.takeIf { it.isActive }?.cancel(null)
            // Any running load is cancelled and the pending removal is cleared before the list is
            // rebuilt.
            fragment.setPendingRemoval(null)

            fragment.removedNews = data

            // Keep only the news items other than the one from the dialog
            val src = fragment.videoAdapter.items
            val newList = ArrayList<NewsModel>()
            for (item in src) {
                // Only CommonNewsItem entries survive, and a null dialog news keeps all of them.
                // For example, [news A, news B, other C] with A from the dialog gives [news B].
                if (item is NewsModel.CommonNewsItem && (data == null || item.news.newsId != data.newsId)) {
                    newList.add(item)
                }
            }
            fragment.videoAdapter.updateItems(newList)
            // postValue delivers the list on the main thread later, whereas the adapter above is
            // updated immediately.
            fragment.viewModel().items.postValue(newList)

            // Create the revoke pop-up once
            if (fragment.revokePop == null) {
                // requireActivity throws IllegalStateException if the fragment has been detached.
                val popup = FavorActionRevokePop(fragment.requireActivity())
                popup.setClickListener(FragmentActionHandler(fragment, 5))
                fragment.revokePop = popup
            }

            // With no binding the pop-up is not shown, but loading still restarts below.
            val binding = fragment.binding as FragmentNewsVideoListBinding?
            binding?.let { fragment.revokePop?.showAsDropDown(it.root) }

            val activity = payload as FragmentActivity
            val lifecycleScope = activity.lifecycleScope
            val ctx = Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
            // Storing the new job lets the next dialog result cancel it at the top of this method.
            fragment.loadJob = CoroutineLauncher.launch(
                lifecycleScope,
                ctx,
                null,
                FavorVideoFragment.FavorVideoLoader(fragment, null),
                2,
            )

            activity.supportFragmentManager.clearFragmentResult("favor_dialog_request_key")
        }
    }

    /**
     * The payload must be the AudioAttributes and the target the EventTime it belongs to.
     */
    override fun invoke(value: Any?) {
        AnalyticsCollector.G(
            target as AnalyticsListener.EventTime,
            payload as AudioAttributes,
            value as AnalyticsListener,
        )
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val adapter = target as NativeAdapter

        // The first ad loaded fills nativeAd. Each later ad goes to adQueue with a fresh UUID
        // added to idQueue, so both queues grow by exactly one per ad.
        if (adapter.nativeAd == null) {
            adapter.nativeAd = nativeAd
        } else {
            adapter.adQueue.add(nativeAd)
            adapter.idQueue.add(UUID.randomUUID())
        }

        // Register paid-event listener
        nativeAd.setOnPaidEventListener(v_2(2, adapter, nativeAd))

        // The payload is the ad id and may be null, in which case the log shows "null".
        AdLog.d("third", "[A4G] [原生] 加载成功，adId：" + (payload as String?))
        // Refresh runs after the ad is stored and its paid-event listener is set.
        adapter.refresh()
    }
}
