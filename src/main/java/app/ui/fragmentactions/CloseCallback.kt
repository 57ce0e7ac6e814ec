package app.ui.fragmentactions

/** What a view's close button runs, e.g. a post being written dropping its quoted news. */
typealias CloseCallback = () -> Unit
