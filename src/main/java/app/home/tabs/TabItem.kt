package app.home.tabs

/**
 * The adapter chooses fragments by subtype; type only feeds diff comparison.
 */
sealed class TabItem(
    open val tabName: String,
    open val type: String
) {
    /** The tab's title, as the safety warning's tabs read it. */
    val title: String get() = tabName

    data class TabWantedCriminal(override val tabName: String, override val type: String = "Wanted") : TabItem(tabName, type)
    data class TabMissingChild(override val tabName: String, override val type: String = "MissChild") : TabItem(tabName, type)
    data class TabMissingPerson(override val tabName: String, override val type: String = "MissPerson") : TabItem(tabName, type)
}
