package app.dispatch2

/** A count in whole units of a large number, with that unit's suffix: 12 and "K" give "12K". */
object CountFormatter {
    fun formatWithSuffix(value: Long, suffix: String): String = "$value$suffix"
}
