package controls

/** An owner that a view's click is handed to (ClickHandler 2). */
interface ClickDelegate {
    fun handleClick()
}
