package app.callback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.credentials.playservices.HiddenActivity
import androidx.fragment.app.FragmentResultListener
import androidx.media3.common.a_2
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.mediacodec.d_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.common.ListenerList
import app.credentials.CredentialStatusCodes
import app.dispatch4.PlaybackState
import app.player.Player.VideoRenderListener
import com.gallatra.android.novanews.R.string as StringRes
import app.text.CueGroup
import app.ui.binding.AdInterstitialListener
import app.util2.ViewUtils
import app.viewcompat.Dispatchers
import app.viewcompat.InsetsListener

import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.widget.webview.NestedScrollingNewsWebView
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.facebook.internal.WebDialog
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.maticoo.sdk.core.imp.video.HybridAdView2
import com.maticoo.sdk.utils.ThreadSwitcher
import com.maticoo.sdk.video.exo.util.q_2
import com.maticoo.sdk.video.exo.v_2
import com.maticoo.sdk.video.guava.Z0

/**
 * Each callback casts target to the one type it needs, and kind picks the branch where one
 * interface serves several screens. A target of the wrong type fails with ClassCastException only
 * when that callback fires.
 */
class DispatchListener(val target: Any?, val kind: Int) : OnFailureListener, q_2,
    ListenerList.Event, WebDialog.OnCompleteListener, RequirementsWatcher.Listener, ThreadSwitcher.Supplier,
    MediaCodecUtil.ScoreProvider<Any?>, SwipeRefreshLayout.OnRefreshListener,
    InsetsListener, NestedScrollingNewsWebView.Callback, FragmentResultListener,
    TabLayoutMediator.TabConfigurationStrategy, com.facebook.applinks.b_2.a_2,
    Z0 {

    override fun a(event: Any?) {
        com.maticoo.sdk.video.exo.analytics.e_2.c(
            target as com.maticoo.sdk.video.exo.analytics.a_2,
            event as com.maticoo.sdk.video.exo.analytics.c_2
        )
    }

    /**
     * Sizes the view to the top inset plus 7dp, puts the header 59dp below that height, and pads
     * llMe by the bottom inset. If dpToPx(7) is 21 and dpToPx(59) is 177, a top inset of 24 gives
     * a height of 45 and a header margin of 222.
     */
    override fun onApplyInsets(view: View, insets: Dispatchers): Dispatchers {
        val binding = target as AdInterstitialListener
        val impl = insets.impl
        // If sizing the view fails, the insets are returned at once, so the header and llMe are
        // left untouched.
        val value = try {
            val height = impl.getInsets(1).top + ViewUtils.dpToPx(7)
            val layoutParams = view.layoutParams
            layoutParams.height = height.toInt()
            view.layoutParams = layoutParams
            height
        } catch (e: Throwable) {
            e.printStackTrace()
            return insets
        }
        val header = binding.header
        // Failures here are only logged. Every path returns insets as received.
        try {
            val layoutParams = header.layoutParams
            // Only margin-capable params get the offset; otherwise the header keeps its position.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin =
                    (value + ViewUtils.dpToPx(59)).toInt()
                header.layoutParams = layoutParams
            }
            val bottom = impl.getInsets(2).bottom
            binding.llMe.setPadding(0, 0, 0, bottom)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return insets
    }

    override fun onRefresh() {
        (target as SafetyMapActivity).refreshMap()
    }

    /**
     * The error argument is ignored, so every completion reports RESULT_OK. A null bundle becomes
     * an empty one. A fragment without an activity ends here without a result.
     */
    override fun onComplete(values: Bundle?, error: FacebookException?) {
        val dialogFragment = target as FacebookDialogFragment
        val activity = dialogFragment.activity ?: return
        val resultIntent = Intent()
        resultIntent.putExtras(values ?: Bundle())
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }

    /**
     * Kind 12 takes its titles from MediaHomeActivity, and every other kind takes them from
     * MeFragment.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            12 -> {
                tab.setText(
                    when (
                        position) {
                        // Positions past 1 repeat the news title, so only two titles are distinct.
                        0 -> (target as MediaHomeActivity).getString(
                            StringRes.App_Tab_News
                        )
                        1 -> (target as MediaHomeActivity).getString(
                            StringRes.App_Home_Video
                        )
                        else -> (target as MediaHomeActivity).getString(
                            StringRes.App_Tab_News
                        )
                    },
                )
            }
            else -> {
                tab.setText(
                    when (
                        position
                    ) {
                        0 -> (target as MeFragment).getString(StringRes.App_Top_News1)
                        1 -> (target as MeFragment).getString(StringRes.App_Me_Reaction)
                        2 -> (target as MeFragment).getString(StringRes.App_Post_24)
                        else -> (target as MeFragment).getString(StringRes.App_Topnews)
                    },
                )
            }
        }
    }

    /**
     * Only the font request key is handled, and other keys are ignored. A missing "type_font_gear"
     * reads as 0.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "typeface_font_request_key" -> {
                val gear = result.getInt("type_font_gear")
                (target as NewsLinkActivity).fontSizeHandleClick(gear)
                (target).supportFragmentManager.e("typeface_font_request_key")
            }
        }
    }

    /**
     * Kind 6 reads from HybridAdView2, and every other kind needs a Context target.
     */
    override fun get(): Any? {
        return when (kind) {
            6 -> HybridAdView2.c(target as HybridAdView2)
            else -> v_2.a(target as Context)
        }
    }

    /**
     * Scores 1 only if the codec type equals the format's MIME type, or the type from
     * MediaCodecUtil.b, and c(format, false) also passes. Any other case scores 0.
     */
    override fun getScore(decoder: Any?): Int {
        val codecInfo = decoder as d_2
        val format = target as a_2
        val mimeType = format.m
        val codecMimeType = codecInfo.b
        return if ((codecMimeType == mimeType || codecMimeType == MediaCodecUtil.b(format)) &&
            codecInfo.c(format, false)
        ) 1 else 0
    }

    /**
     * Kind 2 delivers the player error, and every other kind delivers cues.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            2 -> (listener as VideoRenderListener).onPlayerErrorChanged((target as PlaybackState).playbackError)
            else -> (listener as VideoRenderListener).onCues(target as CueGroup)
        }
    }

    /**
     * Only an ApiException with a backoff status counts as interrupted. Any other exception, of
     * any type, is reported as CREATE_UNKNOWN. A null n throws before anything is reported.
     */
    override fun onFailure(e: Exception) {
        val errorType: String
        if (
            e is ApiException
            && e.statusCode in CredentialStatusCodes.backoffStatusCodes
        ) {
            errorType = "CREATE_INTERRUPTED"
        } else {
            errorType = "CREATE_UNKNOWN"
        }
        with(target as HiddenActivity) {
            this.a(
                n!!,
                errorType,
                "During save password, found password failure response from one tap ${e.message}",
            )
        }
    }

    override fun onRequirementsStateChanged(
        requirementsWatcher: RequirementsWatcher,
        notMetRequirements: Int
    ) {
        DownloadManager.b(target as DownloadManager, requirementsWatcher, notMetRequirements)
    }
}
