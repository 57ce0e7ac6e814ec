/*
 * Implements a range of unrelated single-method interfaces, plus static helpers that assemble
 * strings and compute lexer positions. Only two overrides branch on `kind`. The crash-related path
 * of `d` installs a default uncaught-exception handler under a lock. When the crash-shield feature
 * is on and the SDK is ready, it also loads saved crash reports from disk, wraps each valid one in
 * a request, and sends them together as one batch on the SDK executor.
 */
package app.helper

import android.os.Bundle
import app.analytics.FeatureTracker
import app.crash.CrashHandler
import com.facebook.GraphRequest
import com.facebook.internal.k0_2
import com.facebook.internal.l0_2
import com.facebook.internal.p_2
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.android.recaptcha.internal.zzjg
import com.maticoo.sdk.video.exo.drm.x_2
import com.maticoo.sdk.video.exo.extractor.q_2
import com.maticoo.sdk.video.exo.extractor.ts.E
import com.maticoo.sdk.video.exo.extractor.v_2
import com.maticoo.sdk.video.exo.g0_2
import com.maticoo.sdk.video.exo.k_2
import com.maticoo.sdk.video.exo.l_2
import com.maticoo.sdk.video.guava.Z0
import com.tradplus.ads.common.serialization.parser.JSONLexerBase
import crashshield.ShieldState
import func.ValueMapper
import instrument.CrashReport
import instrument.InstrumentFiles
import instrument.ReportUploadCallback
import org.json.JSONException
import org.json.JSONObject
import playback.PlaybackItem
import sdkcore.RequestAsyncTask
import sdkcore.RequestBatch
import sdkcore.SdkConfig
import sdkcore.SdkState
import threadcheck.ThreadGuard
import java.io.File

/**
 * `kind` is read only by `d` and the parameterless `a`. Every other override delegates the same
 * way for every kind.
 */
class UtilityCallback(val kind: Int) : x_2, ChunkExtractor.Factory, p_2.a_2, v_2,
    ValueMapper<Any?, Any?>, k_2<l_2>, Z0<Any> {

    companion object {
        @JvmStatic
        fun character(offset: Int, first: Int, second: Int, lexer: JSONLexerBase): Char {
            return lexer.charAt(offset + first + second)
        }

        @JvmStatic
        fun index(value: Int, first: Int, second: Int): Int {
            return zzjg.zzx(value) + first + second
        }

        @JvmStatic
        fun unzipWithMap(value: Int, map: LinkedHashMap<Any?, Any?>, key: Any?, list: ArrayList<*>, index: Int): Any? {
            map[key] = value
            return list[index]
        }

        @JvmStatic
        fun format(
            value: Int,
            left: String,
            middle: String,
            right: String
        ): String {
            // No separator is inserted. For example, value 5 with "a", "b", "c" gives "a5bc".
            return StringBuilder(left).append(value).append(middle).append(right).toString()
        }

        @JvmStatic
        fun appendLong(value: Long, prefix: String): String {
            return StringBuilder(prefix).append(value).toString()
        }

        @JvmStatic
        fun concat(first: String?, second: String?, third: String?, fourth: String?): String {
            // A null argument appears as the text "null" in the result. For example, "x", null,
            // "y", "z" gives "xnullyz".
            return "$first$second$third$fourth"
        }

        @JvmStatic
        fun appendAll(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
        }
    }

    override fun a(bundle: Bundle): l_2 {
        return g0_2.a(bundle)
    }

    override fun apply(input: Any?): Any? {
        // Any input that is not a PlaybackItem, null included, fails the cast and throws.
        return (input as PlaybackItem).content
    }

    override fun createProgressiveMediaExtractor(
        trackType: Int,
        format: Format,
        enableEventTrack: Boolean,
        formats: List<Format>,
        output: TrackOutput?
    ): ChunkExtractor? {
        return BundledChunkExtractor.a(trackType, format, enableEventTrack, formats, output)
    }

    /**
     * With kind 8, enabling only sets the extra-feature flag. For every other kind, enabling sets
     * up crash handling and report upload, and disabling does nothing in either branch.
     */
    override fun d(enabled: Boolean) {
        when (kind) {
            8 -> {
                if (enabled) {
                    SdkConfig.extraFeatureEnabled = true
                } else {
                    val sdk = SdkConfig.INSTANCE
                }
            }
            else -> {
                if (enabled) {
                    // The lock makes the null check and the install a single step. The handler is
                    // created once, wraps the previous default handler, and is never wrapped
                    // around itself.
                    synchronized(CrashHandler.LOCK) {
                        val sdk = SdkConfig.INSTANCE
                        if (SdkState.isReady()) {
                            // Cached reports are sent only when SDK state reports ready. Otherwise
                            // they stay cached and the handler is still installed.
                            CrashHandler.CrashReportSender.sendCachedReports()
                        }
                        if (CrashHandler.instance_ == null) {
                            val previousUncaughtExceptionHandler =
                                Thread.getDefaultUncaughtExceptionHandler()
                            CrashHandler.instance_ = CrashHandler(previousUncaughtExceptionHandler)
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance_)
                        }
                    }

                    val featureManager = p_2.a
                    if (p_2.b(p_2.b_2.CrashShield)) {
                        FeatureTracker.enabled = true
                        if (SdkState.isReady() && !k0_2.x()) {
                            val directory = InstrumentFiles.reportsDir()
                            // A missing directory, or a null result from `listFiles`, becomes an
                            // empty array, so the loop is skipped and no batch is sent.
                            val files: Array<File> = if (directory == null) {
                                arrayOf()
                            } else {
                                directory.listFiles(
                                    com.google.firebase.crashlytics.internal.persistence.a_2(1)
                                ) ?: arrayOf()
                            }

                            val requests = ArrayList<GraphRequest>()

                            for (file in files) {
                                val report = CrashReport.Loader.load(file)
                                // Invalid reports are skipped. Each valid one becomes a request to
                                // "<applicationId>/instruments" whose JSON body carries the report
                                // text under "crash_shield" and whose callback receives that
                                // report.
                                if (report.isValid()) {
                                    // A report that cannot be serialized is skipped
                                    try {
                                        val crashData = JSONObject()
                                        crashData.put("crash_shield", report.toString())
                                        val graphTag = GraphRequest.j
                                        val requestName = String.format(
                                            "%s/instruments",
                                            SdkConfig.applicationId()
                                        )
                                        requests.add(
                                            GraphRequest.c_2.h(
                                                null,
                                                requestName,
                                                crashData,
                                                ReportUploadCallback(report)
                                            )
                                        )
                                    } catch (e: JSONException) {
                                    }
                                }
                            }

                            // A batch is built only when at least one request was created. It runs
                            // asynchronously on the SDK executor rather than on the calling
                            // thread.
                            if (!requests.isEmpty()) {
                                val batch = RequestBatch(requests)
                                val graphTag = GraphRequest.j
                                l0_2.d(batch)
                                RequestAsyncTask(batch).executeOnExecutor(SdkConfig.executor())
                            }
                        }
                        // Set whenever the CrashShield feature is on, even when the SDK was not
                        // ready and nothing was uploaded.
                        ShieldState.enabled = true
                    }

                    val threadFeatureManager = p_2.a
                    if (p_2.b(p_2.b_2.ThreadCheck)) {
                        // Loads the thread-check class
                        val initState = ThreadGuard.initState
                    }
                }
            }
        }
    }

    /**
     * Creates a new o_2 on every call.
     */
    override fun get(): Any {
        return com.maticoo.sdk.video.exo.o_2()
    }

    override fun a_7() {
        x_2.b()
    }

    /**
     * Kind 9 returns the set from the ogg package's `e_2.b()`, and every other kind returns
     * `E.b()`.
     */
    override fun a(): Array<q_2> {
        return when (kind) {
            9 -> com.maticoo.sdk.video.exo.extractor.ogg.e_2.b()
            else -> E.b()
        }
    }
}
