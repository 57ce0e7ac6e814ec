package app.action

/** A row of plain text, as SwitchFunction0 18 makes one from a string. */
data class TextItem(val text: String)
