package app.display

/** The app's size helpers under the name that the map's list reads them by (dpToPx). */
typealias DimenUtils = app.util.AppUtils
