package app.callbacks

/** The guidelines' close as the post page's publish click (ViewActionListener) names it. */
typealias DismissListener = app.util2.DialogDismissListener
