package analytics

/** The app's event logger under the name that most callers use. */
typealias AnalyticsLogger = app.util2.EventTracker
