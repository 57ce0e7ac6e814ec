/*
 * Lets one object stand in for many different callback and listener interfaces. The integer `kind`
 * fixed at construction picks which branch each override runs, and `target` is cast to whatever
 * that branch needs, so a kind paired with the wrong target fails with a ClassCastException when
 * the callback fires. Most overrides pass the event on to `target` or a static helper. The one
 * substantial path is the HTTP transport: it builds a gzip-compressed JSON POST, writes the
 * payload, and turns every outcome into a Response of status code, optional redirect URL and wait
 * time. Window-inset handling sets margins on the weather detail screen.
 */
package app.dispatch4

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.WeatherDetailBinding
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.util.ListenerSet
import com.google.firebase.encoders.EncodingException
import com.maticoo.sdk.video.exo.A
import com.maticoo.sdk.video.exo.A0
import com.maticoo.sdk.video.exo.util.q_2
import logging.TransportLog
import mediaevents.MediaEventListener
import mediaload.LoadData
import mediaload.LoadInfo
import playback.PlaybackController
import retry.RetryHelper
import transport.HttpTransportBackend
import transportmodel.ServerResponse
import viewcompat.InsetsListener
import viewcompat.WindowInsetsState
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Both properties are fixed for the object's lifetime. `target` is the object or payload the
 * chosen branch acts on, and `kind` picks the branch. Overrides that take no `when` run the same
 * code for every kind and only require `target` to have their type.
 */
class DispatchingCallback(val target: Any, val kind: Int) :
    RetryHelper.Attempt<Any, HttpTransportBackend.Response, IOException>, ListenerSet.Event<Any>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory, SwipeRefreshLayout.OnRefreshListener, InsetsListener,
    q_2<Any> {

    /**
     * Keeps only `loadData` as the target and fixes kind to 3. The dispatcher, load info, error
     * and cancel flag are dropped. In `invoke`, kind 3 falls to the else branch, so listeners
     * receive `onLoadDataChanged` with this LoadData.
     */
    constructor(
        dispatcher: MediaEventListener.Dispatcher,
        loadInfo: LoadInfo,
        loadData: LoadData,
        error: IOException,
        wasCanceled: Boolean
    ) : this(loadData, 3)

    /**
     * `input` is the listener being notified and `target` is the event payload. Kind 0 sends the
     * snapshot's playback state, kind 1 passes event time and listener to the analytics collector,
     * and any other kind sends load data.
     */
    override fun invoke(input: Any) {
        when (kind) {
            0 -> {
                input as PlaybackController.Listener
                target as PlaybackSnapshot
                input.onPlaybackStateChanged(target.playbackState)
            }
            1 -> {
                input as AnalyticsListener
                target as AnalyticsListener.EventTime
                AnalyticsCollector.E(target, input)
            }
            else -> {
                input as MediaEventListener
                target as LoadData
                input.onLoadDataChanged(target)
            }
        }
    }

    /**
     * Kind 8 takes the first branch and every other kind takes the second. Both cast `t` to A0,
     * but each needs a differently typed target.
     */
    override fun a(t: Any) {
        when (kind) {
            8 -> {
                t as A0
                target as com.maticoo.sdk.video.exo.v0_2
                A.a(target, t)
            }

             else -> {
                 t as A0
                 target as com.maticoo.sdk.video.exo.text.d_2
                 com.maticoo.sdk.video.exo.x_2.a(target, t)
             }
        }
    }

    /**
     * Runs when the user completes a pull-to-refresh gesture. Kind 4 reloads a video fragment, and
     * every other kind refreshes the top news fragment.
     */
    override fun onRefresh() {
        when (kind) {
            4 -> {
                target as BaseVideoFragment
                target.reloadData()
            }
            else -> {
                target as TopNewsFragment
                target.refreshNews()
            }
        }
    }

    /**
     * Sends one POST and never throws for connect, encode or write failures. Those become
     * synthetic Responses instead: 500 when the host is unreachable, 400 when encoding or writing
     * fails. An IOException raised later, while reading the status or response body, still
     * propagates to the retry caller.
     */
    @Throws(IOException::class)
    override fun doRequest(input: Any): HttpTransportBackend.Response {
        input as HttpTransportBackend.Request
        target as HttpTransportBackend

        val url = input.url

        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) {
            String.format("Making request to: %s", url)
        }

        // Opening the connection does not contact the server. The connection is only made when the
        // output stream is first requested inside the try below, which is why ConnectException and
        // UnknownHostException are caught there.
        val connection = input.url.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = target.readTimeout

        connection.doOutput = true
        // Automatic redirects are disabled so that 301, 302 and 307 reach the redirect check
        // below. They are handed back to the caller rather than followed here.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")

        // The API-key header is added only when the request carries a key. A null key sends the
        // request without it.
        val k = input.apiKey
        if (k != null) {
            connection.setRequestProperty("X-Goog-Api-Key", k)
        }

        // ✅ Write payload to server
        try {
            // The inner `use` closes the gzip stream first, which writes the gzip trailer, and
            // then the outer `use` closes the raw connection stream. This matches the gzip
            // Content-Encoding header set above.
            connection.outputStream.use { rawOutputStream ->
                GZIPOutputStream(rawOutputStream).use { gzipOutputStream ->
                    val outputWriter = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    target.encoder.encode(input.body, outputWriter)
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return HttpTransportBackend.Response(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return HttpTransportBackend.Response(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return HttpTransportBackend.Response(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return HttpTransportBackend.Response(400, null, 0L)
        }

        // Reading the status code blocks until the response headers arrive. It sits outside the
        // try, so a failure here is thrown to the caller.
        val responseCode = connection.responseCode

        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) {
            String.format("Status Code: %d", responseCode)
        }

        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

        // ✅ Handle redirects
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
            responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
            responseCode == 307
        ) {
            val nextUrl = connection.getHeaderField("Location")
            return HttpTransportBackend.Response(responseCode, URL(nextUrl), 0L)
        }

        // ✅ If not success, return status code
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return HttpTransportBackend.Response(responseCode, null, 0L)
        }

        // ✅ Parse response payload
        connection.inputStream.use { rawInputStream ->
            val inputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(rawInputStream)
            } else {
                rawInputStream
            }

            inputStream.use { stream ->
                val nextRequestWaitMillis = ServerResponse.parse(
                    BufferedReader(InputStreamReader(stream))
                ).waitMillis
                return HttpTransportBackend.Response(responseCode, null, nextRequestWaitMillis)
            }
        }
    }

    /**
     * `target` must be a WeatherDetailActivity. The view's top margin is set to the top of inset
     * type 1, and the bottom bar's bottom margin to the bottom of inset type 2. Each margin
     * changes only when the layout params are MarginLayoutParams. Any exception is printed and
     * swallowed, and CONSUMED is returned either way.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val activity: BaseActivity = target as WeatherDetailActivity
        val windowInsets = insets.impl
        try {
            val statusBarHeight = windowInsets.getInsets(1).top
            val navigationBarHeight = windowInsets.getInsets(2).bottom

            val layoutParams = view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = statusBarHeight
                view.layoutParams = layoutParams
            }

            val binding = activity.getBinding() as WeatherDetailBinding
            val layoutParams1 = binding.bottomBar.layoutParams
            if (layoutParams1 is ViewGroup.MarginLayoutParams) {
                layoutParams1.bottomMargin = navigationBarHeight
                binding.bottomBar.layoutParams = layoutParams1
            }
        } catch (error: Throwable) {
            error.printStackTrace()
        }
        return WindowInsetsState.CONSUMED
    }

    /**
     * Passes the definition straight to the factory held in `target`, which must be a
     * RandomTrackSelection.Factory.
     */
    override fun createAdaptiveTrackSelection(input: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, input)
    }
}
