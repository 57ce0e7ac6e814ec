package analytics

/** When an error was last reported at once; one that follows within a second is reported later. */
object ErrorReporter {
    @JvmField
    var lastErrorTime = 0L
}
