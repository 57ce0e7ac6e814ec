package utils

import kotlin.math.roundToInt

object NumberFormatter {
    /** A temperature as a whole number: 10.4 gives "10", 10.5 gives "11". */
    fun format(value: Double): String = value.roundToInt().toString()

    /** A count as the news rows show it (1.2K, 3M), for the detail's comment total. */
    fun formatCount(count: Int): String = app.util2.NewsTextUtils.formatCount(count)
}
