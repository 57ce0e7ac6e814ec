package dispatch

/** The merged UI dispatcher of app.dispatch, as BaseVideoFragment names it (kind 6: a video marked not interested). */
typealias UiActionHandler2 = app.dispatch.UiActionHandler
