package app.text

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

import attributes.TypeAttributes

import com.google.android.gms.internal.play_billing.zzhe
import com.google.gson.internal.ObjectConstructor

import descriptors.TypeParameter

import java.util.ArrayList

import mapping.Mapper

import mediautil.ParsableBytes

import types.TypeUsage

class UriUtils : Mapper, ObjectConstructor<Any> {
    companion object {
        /**
         * Returns the state of an incomplete trailing UTF-8 sequence whose lead byte is at
         * `pos - 1`, or -1 if the bytes cannot start a valid sequence.
         */
        @JvmStatic
        fun decodeUtf8Sequence(
            arr: ByteArray,
            pos: Int,
            len: Int,
        ): Int {
            // pos is just after the lead byte, so cont counts the continuation bytes present;
            // callers pass at most 2.
            val b0 = arr[pos - 1]
            val cont = len - pos
            when (cont) {
                // As a signed byte -0xC is 0xF4; a lead above it can never start a sequence.
                // Otherwise the lead byte itself is the state.
                0 -> return if (b0 > -0xC) {
                    -1
                } else {
                    b0 + 0
                }
                1 -> return byte2Utf8d(b0.toInt(), arr[pos].toInt())
                2 -> {
                    val b1 = arr[pos]
                    val b2 = arr[pos + 1]
                    if (b0 <= -0xC && b1 <= -0x41 && b2 <= -0x41) {
                        // The lead byte ends up in the low byte and the following two bytes above
                        // it.
                        return (b2.toInt() shl 16) xor (b1.toInt() shl 8) xor b0.toInt()
                    }
                }
                else -> throw AssertionError()
            }
            return -1
        }

        /** Packs a lead byte and one continuation byte into a state value, or returns -1. */
        @JvmStatic
        fun byte2Utf8d(
            b0: Int,
            b1: Int,
        ): Int {
            if (b0 <= -0xc && b1 <= -0x41) {
                return b0 xor (b1 shl 8)
            }
            return -1
        }

        /**
         * Checks the UTF-8 bytes of the supplied array in the range [left,right).
         *
         * @param arr a byte array of UTF-8 representation.
         * @param left the left-bound of the array (inclusive).
         * @param right the right-bound of the array (exclusive).
         * @return 0 if the range is complete valid UTF-8, -1 if it is malformed, or the state of
         * an incomplete sequence at its end.
         */
        @JvmStatic
        fun findInvalidUtf8Index(
            arr: ByteArray,
            left: Int,
            right: Int,
        ): Int {
            var pos = left
            val len = right

            // Skip the leading ASCII bytes.
            do {
                // Bytes are signed, so any byte of 0x80 or above is negative.
                if (pos >= len || arr[pos] < 0) break
            } while (++pos < len)

            // An all-ASCII range is complete.
            if (pos >= len) return 0
            while (pos < len) {
                val b = arr[pos++]
                when {
                    b >= 0 -> { // ASCII.
                    }
                    // Signed, below -0x20 means below 0xE0. That also takes stray continuation
                    // bytes 0x80 to 0xBF, which fail the -0x3E check together with 0xC0 and 0xC1.
                    b < -0x20 -> { // Two bytes.
                        if (pos >= len) {
                            // A lead with nothing after it returns the lead byte as the state,
                            // e.g. 0xC3 gives -61.
                            return b + 0
                        }
                        if (b < -0x3E // < C2 is overlong
                            || arr[pos++] > -0x41
                        ) { // No second of two byte.
                            return -1
                        }
                    }
                    b < -0x10 -> { // Three bytes.
                        // Fewer than two bytes follow, so the partial sequence is reported as a
                        // state rather than an error.
                        if (pos >= len - 1) {
                            // No two bytes following possible.
                            return decodeUtf8Sequence(arr, pos, len)
                        }
                        val n = arr[pos++]
                        if (n > -0x41 // Not a continuation byte
                            || b.toInt() == -0x20 && n < -0x60 // Overlong after E0
                            || b.toInt() == -0x13 && n >= -0x60
                        ) { // Surrogate after ED
                            return -1
                        }
                        if (arr[pos++] > -0x41) { // No third of three byte.
                            return -1
                        }
                    }
                    else -> { // Four bytes.
                        if (pos >= len - 2) {
                            // No three bytes following possible.
                            return decodeUtf8Sequence(arr, pos, len)
                        }
                        val n = arr[pos++]
                        if (n > -0x41 // Not a continuation byte
                            || (n + 0x70 + (b.toInt() shl 28)) shr 30 != 0
                        ) { // Out of range for the lead byte
                            return -1
                        }
                        if (arr[pos++] > -0x41 // No third of four byte.
                            || arr[pos++] > -0x41
                        ) { // No fourth of four byte.
                            return -1
                        }
                    }
                }
            }
            return 0
        }

        /** Returns whether the given URI is a MediaStore URI.  */
        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean {
            // Null gives false, as does a missing scheme or authority, since equals with null is
            // false.
            return uri != null &&
                ContentResolver.SCHEME_CONTENT.equals(
                    uri.scheme,
                ) &&
                MediaStore.AUTHORITY.equals(uri.authority)
        }

        /**
         * Reads the timestamp from the adaptation field of the packet at
         * `pesPayloadStartPosition`.
         *
         * @param buffer The buffer to read from.
         * @param pesPayloadStartPosition The position of the packet in the buffer.
         * @param elementaryStreamPid The pid the packet must have.
         * @return The timestamp, or `-9223372036854775807` if there is none.
         */
        @JvmStatic
        fun findPesTimestamp(
            buffer: ParsableBytes,
            pesPayloadStartPosition: Int,
            elementaryStreamPid: Int,
        ): Long {
            buffer.setPosition(pesPayloadStartPosition)
            // The 4-byte header plus the adaptation field length byte must be available.
            if (buffer.bytesLeft() < 5) {
                return -9223372036854775807L
            }
            val header = buffer.readInt()
            if ((0x800000 and header) != 0) {
                // Transport error indicator is set.
                return -9223372036854775807L
            }
            if ((0x1fff00 and header) shr 8 != elementaryStreamPid) {
                // Not the stream we're looking for.
                return -9223372036854775807L
            }
            // Needs an adaptation field at least 7 bytes long (a flags byte and 6 PCR bytes) with
            // the PCR flag 0x10 set. The length byte is only read when 0x20 is set.
            if ((header and 0x20) != 0 &&
                buffer.readUnsignedByte() >= 7 &&
                buffer.bytesLeft() >= 7 &&
                (buffer.readUnsignedByte() and 0x10) == 16
            ) {
                val timestampBytes = ByteArray(6)
                buffer.readBytes(timestampBytes, 0, 6)
                // Builds the 33-bit PCR base and leaves out the 9-bit extension, e.g. bytes 00 00
                // 00 01 80 give 3.
                return ((timestampBytes[0].toLong() and 0xFFL) shl 25) or
                    ((timestampBytes[1].toLong() and 0xFFL) shl 17) or
                    ((timestampBytes[2].toLong() and 0xFFL) shl 9) or
                    ((timestampBytes[3].toLong() and 0xFFL) shl 1) or
                    ((timestampBytes[4].toLong() and 0xFFL) shr 7)
            }
            return -9223372036854775807L
        }

        /** Bits 1, 2 and 4 of [flags] replace the matching arguments with their defaults. */
        @JvmStatic
        fun createRequest(
            usage: TypeUsage,
            decorateAppName: Boolean,
            showAddContext: Boolean,
            strategy: TypeParameter?,
            flags: Int,
        ): TypeAttributes {
            // The defaults are false, false and null.
            val actualDecorateAppName =
                (
                    if ((flags and 1) != 0) {
                        false
                    } else {
                        decorateAppName
                    }
                )
            val actualShowAddContext =
                (
                    if ((flags and 2) != 0) {
                        false
                    } else {
                        showAddContext
                    }
                )
            val actualStrategy =
                (
                    if ((flags and 4) != 0) {
                        null
                    } else {
                        strategy
                    }
                )

            // showAddContext is passed before decorateAppName, the reverse of the parameter order.
            return TypeAttributes(
                usage,
                actualShowAddContext,
                actualDecorateAppName,
                if (actualStrategy != null) setOf(actualStrategy) else null,
                34,
            )
        }

        @JvmField
        var primaryText: String = ""

        @JvmField
        var secondaryText: String = ""

        @JvmField
        var tertiaryText: String = ""

        @JvmField
        var quaternaryText: String = ""
    }

    override fun apply(t: Any?): Any? {
        // Anything other than zzhe throws ClassCastException.
        return (t as zzhe).zzc()
    }

    /**
     * Creates a new empty list.
     *
     * @return the new list
     */
    override fun construct(): Any {
        // A new list on every call.
        return ArrayList<Any?>()
    }
}
