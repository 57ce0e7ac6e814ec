/*
 * Converts Bundles into player objects and captions, switches tracking flags, and gathers stored
 * error reports for upload, all in one class whose constructor value `kind` picks the branch
 * inside each overridden method. `kind` is the only instance state and never changes, so a given
 * instance always takes the same path. Caption rebuilding copies text, spans, bitmap and layout
 * keys from a Bundle into a builder and builds once at the end. The companion object holds
 * stateless static helpers for strings, hex, colors, logging and event names.
 */
package app.dispatch3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.util.Log

import checks.Checks

import com.facebook.internal.j0_2
import com.facebook.internal.k0_2
import com.facebook.internal.p_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.device.DeviceInfo
import com.google.android.gms.internal.pal.zzach
import com.maticoo.sdk.video.exo.extractor.mp4.r_2
import com.maticoo.sdk.video.exo.extractor.q_2
import com.maticoo.sdk.video.exo.extractor.ts.N
import com.maticoo.sdk.video.exo.extractor.v_2
import com.maticoo.sdk.video.exo.h0_2
import com.maticoo.sdk.video.exo.k_2
import com.maticoo.sdk.video.exo.l_2
import com.tradplus.ads.base.adapter.TPLoadAdapterListener
import com.tradplus.ads.base.common.TPError
import com.tradplus.ads.common.serialization.parser.JSONScanner

import analytics.PlaybackListener
import app.facebook.reports.ErrorReport
import app.facebook.reports.ReportResponseCallback
import captions.Caption
import captions.GroupingStrategy
import captions.HorizontalTextSpan
import captions.RubySpan
import captions.SpanKeys
import formats.TrackFormat
import functions.Mapper
import media.ListenerRegistry
import media.MediaLog
import monitoring.EventMonitor
import safety.CrashShield
import storage.CrashStorage
import tracking.InstallTracker
import tracking.SdkSettings

import org.json.JSONArray

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

/**
 * A method that checks only some `kind` values sends every other value to its else branch;
 * fromBundle, apply and invoke ignore `kind` entirely.
 */
class MultiHelper(
    val kind: Int,
) : k_2,
    Bundleable.Creator<Bundleable>,
    ListenerRegistry.Event,
    v_2,
    p_2.a_2,
    Mapper {

    /**
     * Only 11 selects r_2.e(); every other kind returns N.b().
     */
    override fun a(): Array<q_2> = when (kind) {
        11 -> r_2.e()
        else -> N.b()
    }

    /**
     * Only kind 0 goes through the video b_2 factory; all other kinds go to h0_2.
     */
    override fun a(bundle: Bundle): l_2 = when (kind) {
        0 -> com.maticoo.sdk.video.exo.video.b_2.a(bundle)
        else -> h0_2.a(bundle)
    }

    override fun fromBundle(bundle: Bundle): Bundleable =
        DeviceInfo.a(bundle)

    /**
     * Input must be a Bundle, or the cast throws ClassCastException; absent keys leave the
     * builder's defaults in place.
     */
    override fun apply(input: Any?): Any? {
        val bundle = input as Bundle
        val builder = Caption.Builder()
        val text = bundle.getCharSequence(Caption.KEY_TEXT)
        if (text != null) {
            builder.text = text
            // Spans are read only when text exists, so a Bundle with spans but no text yields a
            // caption without them.
            val annotations = bundle.getParcelableArrayList<Bundle>(Caption.KEY_SPANS)
            if (annotations != null) {
                // Spans go onto a SpannableString copy, which replaces the plain text only after
                // every entry is applied.
                val spannable = SpannableString.valueOf(text)
                for (annBundle in annotations) {
                    val start = annBundle.getInt(SpanKeys.START)
                    val end = annBundle.getInt(SpanKeys.END)
                    val flags = annBundle.getInt(SpanKeys.FLAGS)
                    // Type defaults to -1, so an entry without a type, like any type other than 1,
                    // 2 or 3, adds no span.
                    val type = annBundle.getInt(SpanKeys.TYPE, -1)
                    val params = annBundle.getBundle(SpanKeys.PARAMS)
                    when (type) {
                        // Types 1 and 2 need a params Bundle; null params fails the !! with
                        // NullPointerException, and ruby params without text fail requireNonNull.
                        1 -> spannable.setSpan(
                            RubySpan(
                                Objects.requireNonNull(params!!.getString(RubySpan.KEY_TEXT)),
                                params.getInt(RubySpan.KEY_POSITION)
                            ),
                            start, end, flags
                        )
                        2 -> spannable.setSpan(
                            GroupingStrategy(
                                params!!.getInt(GroupingStrategy.KEY_SHAPE),
                                params.getInt(GroupingStrategy.KEY_FILL),
                                params.getInt(GroupingStrategy.KEY_POSITION)
                            ),
                            start, end, flags
                        )
                        3 -> spannable.setSpan(
                            HorizontalTextSpan(),
                            start, end, flags
                        )
                    }
                }
                builder.text = spannable
            }
        }
        (bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT) as Layout.Alignment?)?.let { builder.textAlignment = it }
        (bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT) as Layout.Alignment?)?.let { builder.multiRowAlignment = it }
        // A parceled Bitmap wins; the encoded bytes are decoded only when none was stored.
        var bitmap = bundle.getParcelable<Bitmap>(Caption.KEY_BITMAP)
        if (bitmap == null) {
            val bytes = bundle.getByteArray(Caption.KEY_BITMAP_BYTES)
            // BitmapFactory returns null for undecodable bytes, leaving the caption without a
            // bitmap instead of failing.
            if (bytes != null) bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
        bitmap?.let { builder.bitmap = it }
        // Line and line type are applied only as a pair; with just one key present, neither is
        // set.
        if (bundle.containsKey(Caption.KEY_LINE) && bundle.containsKey(Caption.KEY_LINE_TYPE)) {
            builder.lineType = bundle.getInt(Caption.KEY_LINE_TYPE)
            builder.line = bundle.getFloat(Caption.KEY_LINE)
        }
        if (bundle.containsKey(Caption.KEY_LINE_ANCHOR)) builder.lineAnchor = bundle.getInt(Caption.KEY_LINE_ANCHOR)
        if (bundle.containsKey(Caption.KEY_POSITION)) builder.position = bundle.getFloat(Caption.KEY_POSITION)
        if (bundle.containsKey(Caption.KEY_POSITION_ANCHOR)) builder.positionAnchor = bundle.getInt(Caption.KEY_POSITION_ANCHOR)
        // Text size follows the same pairing: both value and type keys must be present.
        if (bundle.containsKey(Caption.KEY_TEXT_SIZE) && bundle.containsKey(Caption.KEY_TEXT_SIZE_TYPE)) {
            builder.textSizeType = bundle.getInt(Caption.KEY_TEXT_SIZE_TYPE)
            builder.textSize = bundle.getFloat(Caption.KEY_TEXT_SIZE)
        }
        if (bundle.containsKey(Caption.KEY_SIZE)) builder.size = bundle.getFloat(Caption.KEY_SIZE)
        if (bundle.containsKey(Caption.KEY_BITMAP_HEIGHT)) builder.bitmapHeight = bundle.getFloat(Caption.KEY_BITMAP_HEIGHT)
        if (bundle.containsKey(Caption.KEY_WINDOW_COLOR)) {
            builder.windowColor = bundle.getInt(Caption.KEY_WINDOW_COLOR)
            builder.windowColorSet = true
        }
        // Runs after the color block, so windowColorSet ends false whenever the stored flag is
        // missing or false, even if a window color was just read.
        if (!bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false)) builder.windowColorSet = false
        if (bundle.containsKey(Caption.KEY_VERTICAL_TYPE)) builder.verticalType = bundle.getInt(Caption.KEY_VERTICAL_TYPE)
        if (bundle.containsKey(Caption.KEY_SHEAR_DEGREES)) builder.shearDegrees = bundle.getFloat(Caption.KEY_SHEAR_DEGREES)
        return builder.build()
    }

    /**
     * kind 13 can only switch install tracking on; false does nothing.
     */
    override fun d(enabled: Boolean) {
        when (kind) {
            13 -> if (enabled) InstallTracker.isEnabled = true
            18 -> if (enabled) {
                // Both branches skip the change while CrashShield reports EventMonitor as
                // crashing, and pass any exception to CrashShield instead of throwing.
                if (!CrashShield.isCrashing(EventMonitor::class.java)) {
                    try {
                        EventMonitor.enabled.set(true)
                    } catch (e: Throwable) {
                        CrashShield.handle(EventMonitor::class.java, e)
                    }
                }
            } else {
                if (!CrashShield.isCrashing(EventMonitor::class.java)) {
                    try {
                        EventMonitor.enabled.set(false)
                    } catch (e: Throwable) {
                        CrashShield.handle(EventMonitor::class.java, e)
                    }
                }
            }
            else -> {
                // For other kinds, false does nothing; true uploads only when reporting is enabled
                // and k0_2.x() is false.
                if (enabled) {
                    if (SdkSettings.isReportingEnabled() && !k0_2.x()) {
                        val reportDir = CrashStorage.getReportDir()
                        val files: Array<File> =
                            if (reportDir == null) arrayOf() else reportDir.listFiles(j0_2(1))
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            val report = ErrorReport()
                            val name = file.name
                            report.filename = name
                            val json = CrashStorage.readReport(name)
                            // An unreadable file leaves the report empty; optString with a null
                            // default leaves errorMessage null when the key is missing.
                            if (json != null) {
                                report.timestamp = json.optLong("timestamp", 0L)
                                report.errorMessage = json.optString("error_message", null)
                            }
                            // Reports lacking a message or timestamp are dropped from this upload.
                            if (report.errorMessage != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        // Sorting precedes the cap, so the comparator decides which reports land
                        // in the first 1000.
                        reports.sortWith(com.google.android.exoplayer2.upstream.cache.a_2(1))
                        // At most 1000 reports are sent in one request
                        val array = JSONArray()
                        var i = 0
                        while (i < reports.size && i < 1000) {
                            array.put(reports[i])
                            i++
                        }
                        // The callback receives the full list: with 1500 kept reports the request
                        // carries 1000 while ReportResponseCallback holds all 1500.
                        CrashStorage.sendReports("error_reports", array, ReportResponseCallback(reports))
                    }
                }
            }
        }
    }

    /**
     * Only casts the listener, throwing ClassCastException for anything not a PlaybackListener;
     * nothing is delivered.
     */
    override fun invoke(listener: Any) {
        listener as PlaybackListener
    }

    /**
     * Both arguments are ignored; the instance simply gets kind 7.
     */
    constructor(eventInfo: PlaybackListener.EventInfo, format: TrackFormat) : this(7)

    companion object {
        // Reads at the summed index, e.g. base 10 with offsets 2 and 3 reads position 15.
        @JvmStatic
        fun charAtIndex(base: Int, offset1: Int, offset2: Int, scanner: JSONScanner): Char =
            scanner.charAt(base + offset1 + offset2)

        // Only base passes through zzach.zzA; the offsets are added to its result.
        @JvmStatic
        fun sumOfInts(base: Int, offset1: Int, offset2: Int): Int =
            zzach.zzA(base) + offset1 + offset2

        @JvmStatic
        fun createStringBundle(key: String, value: String): Bundle =
            Bundle().apply { putString(key, value) }

        // The separator goes after both strings, not between: ',' with "a" and "b" gives "ab,".
        @JvmStatic
        fun joinWithChar(separator: Char, first: String, second: String): String =
            StringBuilder(first).append(second).append(separator).toString()

        // Appends to the caller's builder and returns its whole content; 255 adds "ff", and -1
        // adds its unsigned form "ffffffff".
        @JvmStatic
        fun appendHex(hex: Int, sb: StringBuilder): String =
            sb.append(Integer.toHexString(hex)).toString()

        @JvmStatic
        fun concatStrings(a: String, b: String): String = a + b

        @JvmStatic
        fun emptyList(o: Any?): ArrayList<Any?> {
            // The argument is only checked; the returned list is always new and empty.
            Checks.requireValue(o)
            return ArrayList()
        }

        @JvmStatic
        fun putColor(
            red: Int,
            green: Int,
            blue: Int,
            colors: HashMap<String, Int>,
            key: String,
        ) {
            // Color.rgb sets full opacity, so 255, 0, 0 stores 0xFFFF0000; an existing key is
            // overwritten.
            colors[key] = Color.rgb(red, green, blue)
        }

        @JvmStatic
        fun notifyLoadFailed(message: String, listener: TPLoadAdapterListener) {
            listener.loadAdapterLoadFailed(TPError(message))
        }

        @JvmStatic
        fun logMessage(a: String, b: String) {
            MediaLog.log(StringBuilder(a).append(b).toString())
        }

        @JvmStatic
        fun logError(prefix: String, message: String, tag: String) {
            // The tag is the last parameter; the logged text is prefix followed by message.
            Log.e(tag, StringBuilder(prefix).append(message).toString())
        }

        // Maps codes 1 through 45 to event names; any other code, including 0, throws
        // NullPointerException instead of returning.
        @JvmStatic
        fun getEventName(i: Int): String {
            when (i) {
                1 -> return "initialize"
                2 -> return "heartbeat"
                3 -> return "interact_launch"
                4 -> return "update_config"
                5 -> return "register"
                6 -> return "customer_channel"
                7 -> return "update_version"
                8 -> return "instance_request"
                9 -> return "instance_request_result"
                10 -> return "waterfall_request"
                11 -> return "waterfall_request_result"
                12 -> return "should_show"
                13 -> return "show_request"
                14 -> return "show_result"
                15 -> return "ad_click"
                16 -> return "query_ready"
                17 -> return "query_ready_result"
                18 -> return "ad_award"
                19 -> return "enquiry_price"
                20 -> return "enquiry_price_result"
                21 -> return "enquiry_price_win"
                22 -> return "session"
                23 -> return "ping_back"
                24 -> return "banner_show_refresh"
                25 -> return "banner_fill_refresh"
                26 -> return "ad_error_click"
                27 -> return "ad_show_click"
                28 -> return "ad_close"
                29 -> return "ad_revenue"
                30 -> return "ad_initialize"
                31 -> return "ad_banner_refresh"
                32 -> return "ad_request_limit"
                33 -> return "ad_request_upgrade"
                34 -> return "ad_request_err"
                35 -> return "ad_show_err"
                36 -> return "cache_expire_exclude"
                37 -> return "ad_exception"
                38 -> return "manager_ad_show"
                39 -> return "waterfall"
                40 -> return "ad_comparative_price"
                41 -> return "ad_stop_preload"
                42 -> return "ad_show_failed"
                43 -> return "ad_immediately_show"
                44 -> return "ad_delay_show"
                45 -> return "S2s_Bid"
                else -> throw NullPointerException()
            }
        }
    }
}
