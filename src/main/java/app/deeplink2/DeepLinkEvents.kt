package app.deeplink2

import app.util2.EventTracker
import com.novanews.analysis.AnalysisReporter

/** A deep link's event object goes to the analytics recorder, which keeps its fields. */
fun EventTracker.track(event: Any) = AnalysisReporter.instance.report(event)
