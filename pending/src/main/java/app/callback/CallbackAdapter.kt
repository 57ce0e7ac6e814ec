package app.callback

import androidx.media3.exoplayer.ExoPlaybackException
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.analytics.PlaybackAnalyticsListener
import app.common.ListenerList
import app.dispatch4.PlaybackState
import app.dispatch4.PlayerImpl
import app.model.reaction.PagedViewModel
import app.player.PlaybackParameters
import app.player.Player.VideoRenderListener
import com.gallatra.android.novanews.R.string as StringRes

import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.AdRegistration
import com.gallatra.android.novanews.ui.base.BaseListFragment
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.maticoo.sdk.video.exo.A
import com.maticoo.sdk.video.exo.A0
import com.maticoo.sdk.video.exo.M
import com.maticoo.sdk.video.exo.extractor.mp4.o_2
import com.maticoo.sdk.video.exo.extractor.mp4.x_2
import com.maticoo.sdk.video.exo.mediacodec.C
import com.maticoo.sdk.video.exo.mediacodec.D
import com.maticoo.sdk.video.exo.util.q_2
import com.maticoo.sdk.video.exo.v0_2
import com.maticoo.sdk.video.guava.T

import okhttp3.EventListener

/**
 * Each callback casts target to the type it needs, and kind selects the branch where one interface
 * has several uses.
 */
class CallbackAdapter(val target: Any?, val kind: Int) : OnSuccessListener<Any?>, ListenerList.Event,
    ApsAsyncUtil.ApsExecutionListener, EventListener.Factory,
    T, TabLayoutMediator.TabConfigurationStrategy, C, SwipeRefreshLayout.OnRefreshListener, q_2 {

    // The event time is accepted but not kept.
    constructor(eventTime: PlaybackAnalyticsListener.EventTime?, target: Any?, kind: Int) : this(target, kind)

    /**
     * Every kind delegates to D.a.
     */
    override fun a_7(
        representation: Any?
    ): Int {
        when (kind) {
            else -> return D.a(
                target as M,
                representation as com.maticoo.sdk.video.exo.mediacodec.q_2
            )
        }
    }

    /**
     * Kind 10 reloads the like list. Other kinds reset paging only when a view model exists, and
     * do nothing otherwise.
     */
    override fun onRefresh() {
        when (kind) {
            10 -> (target as MyContentLikeNorFragment).reload(
                true
            )
            else -> {
                val viewModel = (target as BaseListFragment).viewModel
                if (viewModel != null) {
                    PagedViewModel.resetPaging(viewModel)
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            else -> {
                tab.setText(
                    when (position) {
                        // Positions past 1 repeat the news title.
                        0 -> (target as ReadNewsActivity).getString(
                            StringRes.App_Tab_News
                        )
                        1 -> (target as ReadNewsActivity).getString(
                            StringRes.App_Home_Video
                        )
                        else -> (target as ReadNewsActivity).getString(
                            StringRes.App_Tab_News
                        )
                    },
                )
            }
        }
    }

    /**
     * Kind 2 reads videoSize from the outer player when the event is dispatched, not when it is
     * queued. Kinds 1 and 5 report errors, and the rest report playback parameters.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            2 -> (listener as VideoRenderListener).onVideoSizeChanged(
                (target as PlayerImpl.ComponentListener).outer.videoSize
            )
            1 -> (listener as VideoRenderListener).onPlayerError((target as PlaybackState).playbackError)
            5 -> (listener as PlaybackAnalyticsListener).onPlayerError(
                target as ExoPlaybackException
            )
            else -> {
                val b = target as PlaybackParameters
                (listener as PlaybackAnalyticsListener).onPlaybackParametersChanged(b)
                val manifest = b.speed
            }
        }
    }

    /**
     * The entity must be an AdRegistration, or the cast throws.
     */
    override fun onExecutionCompleted(result: ApsResult, entity: Any?) {
        Aps.a(
            target as ApsInitializationListener,
            result,
            entity as AdRegistration
        )
    }

    /**
     * Every kind forwards the result, null included, to UserIdHolder.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            else -> (target as UserIdHolder).invoke(result)
        }
    }

    override fun a_8(input: Any?): Any? = (target as o_2).a(input as x_2)

    override fun a(eventFlags: Any?) {
        A.g(target as v0_2, eventFlags as A0)
    }
}
