package app.colors

/** Told when a dialog closes. */
fun interface DialogDismissListener {
    fun dismiss()
}
