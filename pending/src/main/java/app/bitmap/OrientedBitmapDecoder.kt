/*
 * Decodes image bytes into a Bitmap turned upright by its EXIF Orientation tag, and also adapts
 * several callback interfaces, where each override forwards to one static call or cast. The kind
 * value selects what invoke does with a listener. The secondary constructors fix kind and ignore
 * their arguments. The companion holds stateless string, JSON and logging helpers that share no
 * state with the instance.
 */
package app.bitmap

import analytics.AnalyticsListener

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.text.SpannableString

import androidx.media3.exoplayer.image.ImageDecoderException

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Timeline
import com.google.android.gms.internal.ads.zzea
import com.google.android.gms.internal.play_billing.zzby
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.maticoo.sdk.utils.JSONUtil
import com.maticoo.sdk.video.exo.extractor.q_2
import com.maticoo.sdk.video.exo.extractor.ts.e_2
import com.maticoo.sdk.video.exo.extractor.v_2
import com.tradplus.ads.common.util.CustomLogUtils

import decoder.DecoderStats

import exif.ExifReader

import extractor.Extractor
import extractor.ExtractorRegistry

import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.Constructor

import kotlin.jvm.internal.Intrinsics

import mediautil.ListenerSet
import mediautil.MediaUtil

import org.json.JSONObject

import video.VideoEvents
import video.VideoInfo

/**
 * kind chooses the branch in invoke, and only 2 has its own action. The secondary constructors set
 * it to 10, 11 or 9.
 */
class OrientedBitmapDecoder(@JvmField val kind: Int) :
    ListenerSet.Event<Any?>,
    Bundleable.Creator<Bundleable>,
    LibraryVersionComponent.VersionExtractor<Any>,
    v_2,
    ExtractorRegistry.ExtensionLoader.ConstructorSupplier {

    constructor(eventTime: AnalyticsListener.EventTime, data: androidx.media3.common.a_2, stats: DecoderStats) : this(10)

    constructor(eventTime: AnalyticsListener.EventTime, item: androidx.media3.common.b_2) : this(11)

    constructor(eventTime: AnalyticsListener.EventTime, info: VideoInfo, count: Int) : this(9)

    companion object {
        @JvmStatic
        fun encodedSizePlus(value: Int, first: Int, second: Int): Int {
            // This is plain Int addition onto whatever zzby.zzw returns for value, so a large sum
            // wraps on overflow.
            return zzby.zzw(value) + first + second
        }

        @JvmStatic
        fun spannableOf(value: String?, message: String?, text: String?): SpannableString {
            // Throws a NullPointerException carrying message when value is null. Otherwise value
            // is not used, and the result wraps text alone.
            Intrinsics.checkNotNullExpressionValue(value, message)
            return SpannableString(text)
        }

        @JvmStatic
        fun fromEnd(offset: Int, list: List<*>): Any? {
            // Indexes from the end: offset 1 yields the last element, and an offset equal to size
            // yields the first. An offset of 0, or one above size, throws
            // IndexOutOfBoundsException.
            return list[list.size - offset]
        }

        @JvmStatic
        fun concatWithInt(value: Int, first: String?, second: String?): String {
            // Kotlin's nullable string plus renders null as the text null, so (7, null, "b") gives
            // "nullb7".
            return first + second + value
        }

        @JvmStatic
        fun concat(first: String, second: String?, third: String?, fourth: String?): String {
            return StringBuilder(first).append(second).append(third).append(fourth).toString()
        }

        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, first: String?, second: String?): String {
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        @JvmStatic
        fun jsonFromMap(map: Map<String, Any?>): JSONObject {
            val json = JSONObject()
            JSONUtil.addWithMap(json, map)
            return json
        }

        @JvmStatic
        fun intToStrings(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
            MediaUtil.intToString(first)
            MediaUtil.intToString(second)
            MediaUtil.intToString(third)
            MediaUtil.intToString(fourth)
            MediaUtil.intToString(fifth)
        }

        @JvmStatic
        fun logWithPrefix(value: String?, prefix: String, tag: String?) {
            // The prefix comes before value, and a null value is appended as the text null.
            zzea.zzf(tag, prefix + value)
        }

        @JvmStatic
        fun appendAndLog(
            builder: StringBuilder,
            first: String?,
            second: String?,
            utils: CustomLogUtils,
            log: CustomLogUtils.TradPlusLog,
        ) {
            builder.append(first)
            builder.append(second)
            // Logs the builder's whole contents, including anything it held before the two
            // appends.
            utils.log(log, builder.toString())
        }
    }

    override fun a(): Array<q_2> {
        return e_2.b()
    }

    @Throws(ImageDecoderException::class)
    fun decodeOriented(length: Int, bs: ByteArray?): Bitmap {
        // BitmapFactory returns null rather than throwing when the first length bytes are not a
        // decodable image, so that null becomes an ImageDecoderException here.
        var bitmap: Bitmap? = BitmapFactory.decodeByteArray(bs, 0, length)
        if (bitmap == null) {
            throw ImageDecoderException(
                "Could not decode image data with BitmapFactory. " +
                    "(data.length = " + bs!!.size + ", input length = " + length + ")",
            )
        }
        var reader: ExifReader
        try {
            // EXIF is read from the same byte range in a second pass. use closes the stream, and
            // any IOException is wrapped, so callers see only ImageDecoderException.
            ByteArrayInputStream(bs!!, 0, length).use { stream: ByteArrayInputStream ->
                reader = ExifReader(stream)
            }
        } catch (e: IOException) {
            throw ImageDecoderException(e)
        }

        val valueExif = reader.getAttribute("Orientation")
        // Defaults to 1, which maps to no rotation, when the tag is missing or its value is not a
        // number.
        var orientation = 1
        if (valueExif != null) {
            try {
                orientation = valueExif.getIntValue(reader.byteOrder)
            } catch (e: NumberFormatException) {
            }
        }

        var rotationDegrees = 0
        // Maps the orientation to clockwise degrees, and each mirrored value shares the angle of
        // its partner (4 with 3, 5 with 8, 7 with 6). Any other value, including 1 and 2, leaves
        // the angle at 0.
        when (orientation) {
            3, 4 -> rotationDegrees = 180
            5, 8 -> rotationDegrees = 270
            6, 7 -> rotationDegrees = 90
        }

        if (rotationDegrees != 0) {
            val rotationMatrix = Matrix()
            rotationMatrix.postRotate(rotationDegrees.toFloat())
            // With filter set to false this returns a new bitmap. At 90 or 270 degrees the width
            // and height swap, so a 4000x3000 image with orientation 6 comes back as 3000x4000.
            bitmap = Bitmap.createBitmap(
                bitmap!!,
                0,
                0,
                bitmap.width,
                bitmap.height,
                rotationMatrix,
                false,
            )
        }

        return bitmap!!
    }

    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun getMidiExtractorConstructor(): Constructor<out Extractor> {
        // The class is loaded by name, so it is only needed at run time. A missing class raises
        // ClassNotFoundException and a missing no-arg constructor raises NoSuchMethodException,
        // and both pass to the caller.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
            .asSubclass(Extractor::class.java)
            .getConstructor()
    }

    override fun extract(o: Any): String? {
        // The argument must be a Context, or a ClassCastException follows.
        return FirebaseCommonRegistrar.b(o as Context)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return Timeline.Period.a(bundle)
    }

    override fun invoke(o: Any?) {
        // An object that is not the expected listener type makes the cast throw
        // ClassCastException.
        when (kind) {
            2 -> (o as VideoEvents.Listener).onRenderedFirstFrame()
            // The other kinds only check the listener type.
            9 -> o as AnalyticsListener
            10 -> o as AnalyticsListener
            else -> o as AnalyticsListener
        }
    }
}
