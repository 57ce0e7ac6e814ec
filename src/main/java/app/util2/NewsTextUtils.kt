/*
 * Gathers text helpers for the news screens: comment checks that report the first failed rule as a
 * toast, bold marking inside a string, count shortening by app language through CountFormatter,
 * header resources picked by a value modulo 18, relative time labels, and masking of strings. The
 * methods keep no state between calls. formatCount reads the current language from LocaleManager
 * each time.
 */
package app.util2

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import app.dispatch2.CountFormatter
import app.locale.LocaleManager
import app.util2.ViewUtils.showToast
import com.gallatra.android.novanews.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

internal object NewsTextUtils {
    /**
     * Rules are checked in order; the first one that fails shows its toast and returns false, so
     * later rules are never reached.
     */
    fun isValidComment(str: String): Boolean {
        if (str.trim().isEmpty()) {
            showToast(R.string.App_Comment_empty)
            return false
        }

        // A single word is only accepted when it contains characters of a script written without spaces
        val words = str.split(" ")
        // The allowed ranges are the CJK ideograph, kana, Hangul, Thai, Lao, Myanmar and Khmer
        // blocks. So "hello" is rejected, while "你好" passes on to the later checks.
        if (words.size == 1 && words[0].length > 1) {
            if (!words[0].contains("([\\u4e00-\\u9fa5]|[\\u3040-\\u30ff]|[\\uac00-\\ud7af]|[\\u0e00-\\u0e7f]|[\\u0e80-\\u0eff]|[\\u1000-\\u109f]|[\\u1780-\\u17ff])".toRegex())) {
                showToast(R.string.App_Notice_Comment1)
                return false
            }
        } else if (words.size == 1) {
            showToast(R.string.App_Notice_Comment1)
            return false
        }
        // Any run of ten digits, such as 0123456789 inside longer text, is rejected.
        if (str.contains("\\d{10}".toRegex())) {
            showToast(R.string.App_Notice_Comment2)
            return false
        }
        val blockWords = listOf(
            ".com",
            "https",
            "gmail",
            "outlook",
            "email",
            "mail",
            "http",
            ".net",
            ".cn",
            ".mil",
            ".org",
            ".biz",
            ".xxx",
            ".idv",
            ".coop"
        )
        // Spaces are removed before matching, so "g mail" is still caught. Because matching is by
        // substring, "mail" alone blocks any text containing it.
        val word0 = str.replace(" ", "")
        if (blockWords.any { word0.contains(it, ignoreCase = true) }) {
            showToast(R.string.App_Notice_Comment2)
            return false
        }

        // Reject words made of repeated letters or repeated letter groups
        val words2 = str.split(" ")
        // The first pattern needs a letter, then two or more consecutive copies of it later, then
        // another letter that repeats (e.g. "aaabb" matches). The second rejects a whole lowercase
        // word that is one group of two or more letters repeated exactly three times, e.g.
        // "hahaha" but not "haha".
        if (words2.any { word ->
                word.matches(
                    ".*([a-zA-Z]).*\\1{2,}.*([a-zA-Z]).*\\2.*".toRegex()
                ) || word.matches("([a-z]{2,})\\1\\1".toRegex())
            }) {
            showToast(R.string.App_Notice_Comment3)
            return false
        }
        if (str.matches("\\p{Punct}+".toRegex())) {
            showToast(R.string.App_Comment_Correct)
            return false
        }
        return true
    }


    /**
     * Spans go only on the first occurrence of each text, and texts not found are skipped.
     * AbsoluteSizeSpan's true flag makes the 22 a dip size.
     */
    fun boldifyTexts(text: String, vararg boldTexts: String): SpannableStringBuilder {
        val stringBuilder = SpannableStringBuilder(text)
        for (textToBold in boldTexts) {
            val startIndex = stringBuilder.indexOf(textToBold)
            if (startIndex != -1) {
                val endIndex = startIndex + textToBold.length
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the
                // bold span.
                stringBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                stringBuilder.setSpan(
                    AbsoluteSizeSpan(22, true),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return stringBuilder
    }


    /** An Int count, as formatCount(Long). */
    fun formatCount(count: Int): String = formatCount(count.toLong())

    /**
     * The language code picks the unit scale, and integer division truncates. With "jp", 123456 /
     * 10000 gives 12 with 万. With "hi", 250000 / 100000 gives 2 with Lac. With "es", 1500 gives 1
     * with mil. Counts below the smallest threshold, including negatives, use plain toString.
     */
    fun formatCount(count: Long): String {
        val language = LocaleManager.getCurrentLanguage().code
        return when (language) {
            "jp" -> {
                when {
                    count >= 100_000_000L -> CountFormatter.formatWithSuffix(count / 100_000_000L, "億")
                    count >= 10_000L -> CountFormatter.formatWithSuffix(count / 10_000L, "万")
                    else -> count.toString()
                }
            }
            "kr" -> {
                when {
                    count >= 100_000_000L -> CountFormatter.formatWithSuffix(count / 100_000_000L, "억")
                    count >= 10_000L -> CountFormatter.formatWithSuffix(count / 10_000L, "만")
                    else -> count.toString()
                }
            }
            "hi" -> {
                when {
                    count >= 10_000_000L -> CountFormatter.formatWithSuffix(count / 10_000_000L, "Cr")
                    count >= 100_000L -> CountFormatter.formatWithSuffix(count / 100_000L, "Lac")
                    count >= 1_000L -> CountFormatter.formatWithSuffix(count / 1_000L, "K")
                    else -> count.toString()
                }
            }

            "es" -> {
                when {
                    count >= 1_000_000_000L -> CountFormatter.formatWithSuffix(count / 1_000_000_000L, "B")
                    count >= 1_000_000L -> CountFormatter.formatWithSuffix(count / 1_000_000L, "M")
                    count >= 1_000L -> CountFormatter.formatWithSuffix(count / 1_000L, "mil")
                    else -> count.toString()
                }
            }

            "pt_br" -> {
                // Same scale as the default, but pt_br uses lowercase suffixes.
                when {
                    count >= 1_000_000_000L -> CountFormatter.formatWithSuffix(count / 1_000_000_000L, "b")
                    count >= 1_000_000L -> CountFormatter.formatWithSuffix(count / 1_000_000L, "m")
                    count >= 1_000L -> CountFormatter.formatWithSuffix(count / 1_000L, "k")
                    else -> count.toString()
                }
            }

            "en" -> formatCountShort(count)

            else -> formatCountShort(count)
        }
    }


    /**
     * Fallback for "en" and every unlisted language. For example, 999999 gives 999 with K, and
     * 1000000 gives 1 with M.
     */
    fun formatCountShort(count: Long): String {
        return when {
            count >= 1_000_000_000L -> CountFormatter.formatWithSuffix(count / 1_000_000_000L, "B")
            count >= 1_000_000L -> CountFormatter.formatWithSuffix(count / 1_000_000L, "M")
            count >= 1_000L -> CountFormatter.formatWithSuffix(count / 1_000L, "K")
            else -> count.toString()
        }
    }

    /**
     * value % 18 indexes 18 drawables; 40 gives remainder 4 and bg_header_5. A negative value
     * keeps a negative remainder in Kotlin, e.g. -5, so it falls to else and bg_header_1.
     */
    fun bgHeaderResFor(value: Long): Int {
        return when (value % 18) {
            0L -> R.drawable.bg_header_1
            1L -> R.drawable.bg_header_2
            2L -> R.drawable.bg_header_3
            3L -> R.drawable.bg_header_4
            4L -> R.drawable.bg_header_5
            5L -> R.drawable.bg_header_6
            6L -> R.drawable.bg_header_7
            7L -> R.drawable.bg_header_8
            8L -> R.drawable.bg_header_9
            9L -> R.drawable.bg_header_10
            10L -> R.drawable.bg_header_11
            11L -> R.drawable.bg_header_12
            12L -> R.drawable.bg_header_13
            13L -> R.drawable.bg_header_14
            14L -> R.drawable.bg_header_15
            15L -> R.drawable.bg_header_16
            16L -> R.drawable.bg_header_17
            17L -> R.drawable.bg_header_18
            else -> R.drawable.bg_header_1
        }
    }

    /**
     * Uses the same indexing as bgHeaderResFor, so one value yields the matching drawable and
     * color pair.
     */
    fun headerResFor(value: Long): Int {
        return when (value % 18) {
            0L -> R.color.header_1
            1L -> R.color.header_2
            2L -> R.color.header_3
            3L -> R.color.header_4
            4L -> R.color.header_5
            5L -> R.color.header_6
            6L -> R.color.header_7
            7L -> R.color.header_8
            8L -> R.color.header_9
            9L -> R.color.header_10
            10L -> R.color.header_11
            11L -> R.color.header_12
            12L -> R.color.header_13
            13L -> R.color.header_14
            14L -> R.color.header_15
            15L -> R.color.header_16
            16L -> R.color.header_17
            17L -> R.color.header_18
            else -> R.color.header_1
        }
    }

    fun formatRelativeTime(context: Context, timestamp: Long): String {
        // Hours are truncated, so 90 minutes ago gives 1 and App_News_Hours. A future timestamp
        // gives a negative difference and shows App_News_RightNow.
        val difference = System.currentTimeMillis() - timestamp
        val hours = difference / (1000 * 60 * 60)

        return when {
            hours < 1 -> context.getString(R.string.App_News_RightNow)
            hours < 24 -> when (hours) {
                1L -> context.getString(R.string.App_News_Hours)
                2L -> context.getString(R.string.App_News_HoursTwo)
                else -> context.getString(R.string.App_News_HoursOther, hours.toString())
            }

            else -> {
                // The year test uses the default time zone and locale. Dates in the current year
                // drop the year from the output.
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                val year = SimpleDateFormat("yyyy").format(Date(timestamp))
                if (currentYear.toString() == year)
                    SimpleDateFormat("MM/dd").format(Date(timestamp))
                else
                    SimpleDateFormat("yyyy/MM/dd").format(Date(timestamp))
            }
        }
    }

    /**
     * Strings of three or fewer characters come back unchanged. For length 4, (4-3)/2 is 0, so the
     * result is just "***". For longer strings, two characters are kept at each end, so "abcdefg"
     * becomes "ab***fg".
     */
    fun maskText(content: String): String {
        return try {
            if (content.isNotEmpty() && content.length > 3) {
                val unmaskedLength = if (content.length <= 4) (content.length - 3) / 2 else 2
                content.substring(0, unmaskedLength) + "***" + content.substring(content.length - unmaskedLength)
            } else {
                content
            }
        } catch (throwable: Throwable) {
            // Any exception from the substring work returns the input unmasked.
            content
        }
    }
}
