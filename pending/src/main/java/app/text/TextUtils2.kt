package app.text

import android.graphics.drawable.LayerDrawable

import capitalization.AsciiCase

import com.google.gson.internal.ObjectConstructor

import java.util.ArrayDeque
import java.util.Random

import layout.LayoutUtils

import names.Name

import qrcode.ByteMatrix

class TextUtils2 : ObjectConstructor<Any> {
    companion object {
        @JvmField
        var primaryDrawable: LayerDrawable? = null

        @JvmField
        var secondaryDrawable: LayerDrawable? = null

        @JvmStatic
        fun computePenalty(qr: ByteMatrix, horizontal: Boolean): Int {
            val nRow = qr.width
            val nCol = qr.height
            var result = 0

            val end = if (horizontal) nCol else nRow
            val inner = if (horizontal) nRow else nCol
            // bytes is indexed by height first, so the horizontal getter reads bytes[i][j] with i
            // below height and j below width.
            val getter: (ByteMatrix, Int, Int) -> Byte = if (horizontal) {
                { m, i, j -> m.bytes[i][j] }
            } else {
                { m, i, j -> m.bytes[j][i] }
            }
            for (i in 0 until end) {
                // Starting at value 0 with length 0 means the first cell of a line always gives a
                // run length of 1, whatever its value.
                var numSameBitCells = 0.toByte()
                var runLength = 0
                for (j in 0 until inner) {
                    when (getter(qr, i, j)) {
                        numSameBitCells -> {
                            runLength++
                            if (runLength == 5) {
                                result += 3
                            } else if (runLength > 5) {
                                result++
                            }
                        }
                        else -> {
                            numSameBitCells = getter(qr, i, j)
                            runLength = 1
                        }
                    }
                }
            }

            return result
        }

        @JvmStatic
        fun appendObjectIdentity(buf: StringBuilder, o: Any?) {
            if (o == null) {
                buf.append("null")
            } else {
                var name = o.javaClass.simpleName
                // simpleName is empty for anonymous classes, so the part of the binary name after
                // the last '.' is used, e.g. "Outer$1".
                if (name.isEmpty()) {
                    name = o.javaClass.name
                    val index: Int = name.lastIndexOf('.')
                    if (index > 0) name = name.substring(index + 1)
                }
                buf.append(name)
                buf.append('{')
                buf.append(Integer.toHexString(System.identityHashCode(o)))
            }
        }

        @JvmStatic
        fun randomAlphanumeric(): String {
            val rnd = Random()
            val sb = StringBuilder()
            // 16 characters, each drawn from 62 letters and digits.
            for (i in 0 until 16) sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[rnd
                .nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
                    .length)])
            return sb.toString()
        }

        @JvmStatic
        fun findChildWithPrefix(
            parent: Name,
            prefix: String,
            interfaceName: String?,
            flags: Int,
        ): Name? {
            // Bit 4 turns the remainder into a decapitalised name; bit 8 discards interfaceName.
            val ignoreGettersSetters = (flags and 4) != 0
            val createProxy = (flags and 8) == 0
            var interfaceName = interfaceName
            if (!createProxy) {
                interfaceName = null
            }

            // Special names never match.
            if (!parent.special) {
                val raw = parent.getIdentifier()
                // The identifier must be strictly longer than the prefix; an equal one gives null.
                if (raw.startsWith(prefix) && raw.length != prefix.length) {
                    val c = raw[prefix.length]
                    if (c in 'a'..'z') return null // The prefix is only the start of a longer word
                    if (interfaceName != null) return Name
                        .identifier(
                            LayoutUtils.builderOf(
                                interfaceName,
                            ).append(raw.drop(prefix.length)).toString(),
                        )
                    if (ignoreGettersSetters) {
                        var name: String = raw.drop(prefix.length)
                        if (name.isNotEmpty() && AsciiCase.isUpperCaseAt(0, name)) {
                            // For example "URLValue" becomes "urlValue", "URL" becomes "url" and
                            // "Name" becomes "name".
                            if (name.length != 1 && AsciiCase.isUpperCaseAt(1, name)) {
                                // Lower-cases a leading run of capitals, keeping the last one
                                // when a lower-case character follows it.
                                val firstNotUpper = name.indices.firstOrNull { !AsciiCase.isUpperCaseAt(it, name) }
                                name = if (firstNotUpper != null) {
                                    val split = firstNotUpper - 1
                                    AsciiCase.toLowerCase(name.substring(0, split)) + name.substring(split)
                                } else {
                                    AsciiCase.toLowerCase(name)
                                }
                            } else {
                                val first = name[0]
                                if (first in 'A'..'Z') {
                                    name = Character.toLowerCase(first) + name.substring(1)
                                }
                            }
                        }
                        // A remainder that is not a valid identifier gives null.
                        if (Name.isValidIdentifier(name)) return Name.identifier(name)
                    } else {
                        // Without bit 4 and without an interface name, the parent name itself is
                        // returned.
                        return parent
                    }
                }
            }
            return null
        }
    }

    override fun construct(): Any {
        // A new empty deque on every call.
        return ArrayDeque<Any?>()
    }
}
