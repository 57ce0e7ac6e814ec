package callbacks

/** The merged UI dispatcher, as BaseVideoFragment names it (kind 11: a like or share of a shown video). */
typealias UiActionHandler = app.ui.callbacks.UiActionHandler
