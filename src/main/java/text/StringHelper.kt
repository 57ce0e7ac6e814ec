package text

object StringHelper {
    /** [count] and [text] with [separator] between, as a list's title shows them ("3 Theft"). */
    @JvmStatic
    fun join(count: Any?, text: Any?, separator: String): String = "$count$separator$text"
}
