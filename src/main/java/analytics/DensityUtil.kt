package analytics

/** The app's view helpers (dp, toasts, clicks, news images) under the name these callers use. */
typealias DensityUtil = app.util2.ViewUtils
