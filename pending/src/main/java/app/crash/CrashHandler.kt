/*
 * Acts as an uncaught-exception handler that saves a crash report only when the throwable, or one
 * of its causes, has a frame that CrashStorage.isSdkElement accepts. It then passes every crash on
 * to the wrapped default handler. The companion's sendCachedReports later reads saved report
 * files, keeps the valid ones, sorts them and uploads at most five.
 */
package app.crash

import app.analytics.FeatureTracker
import app.anr.ReportUploadCallback
import app.anr.SortComparator
import com.facebook.internal.k0_2
import reports.CrashFileFilter
import reports.CrashReport
import reports.CrashStorage
import java.io.File
import java.util.ArrayList
import org.json.JSONArray

class CrashHandler(
    val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (e != null) {
            var prev: Throwable? = null
            var curr: Throwable? = e

            // Walk the cause chain until a frame from the SDK is found
            outer@ while (curr != null && curr !== prev) {
                for (element in curr.stackTrace) {
                    if (CrashStorage.isSdkElement(element)) {
                        FeatureTracker.recordFeatures(e)

                        val report = CrashReport.fromThrowable(e, CrashReport.ReportType.CrashReport)
                        report.save()
                        break@outer
                    }
                }
                prev = curr
                curr = curr.cause
            }
        }

        // Runs whether or not a report was saved, so the wrapped handler still sees every crash.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e)
        }
    }

    companion object CrashReportSender {
        var instance: CrashHandler? = null

        fun sendCachedReports() {
            // Returns without reading any files when k0_2.x() is true.
            if (k0_2.x()) {
                return
            }

            // Load stored crash reports
            val crashDir = CrashStorage.getReportDirectory()
            val crashFiles: Array<File> = crashDir?.listFiles(CrashFileFilter()) ?: arrayOf()
            val recentReports = ArrayList<CrashReport>(crashFiles.size)

            for (file in crashFiles) {
                recentReports.add(CrashReport.fromFile(file))
            }

            // Filter valid crash reports
            val reportsToSend = ArrayList<CrashReport>()
            for (report in recentReports) {
                if (report.isValid()) {
                    reportsToSend.add(report)
                }
            }

            // Sort and send at most five reports
            val sortedReports = reportsToSend.sortedWith(SortComparator(1))
            val reportsArray = JSONArray()
            val limit = 5
            val size = sortedReports.size

            // Example: with eight valid reports the first five in sorted order go into the array,
            // while the callback still receives all eight sorted reports.
            for (i in 0 until minOf(size, limit)) {
                reportsArray.put(sortedReports[i])
            }

            CrashStorage.sendReports("crash_reports", reportsArray, ReportUploadCallback(sortedReports, 1))
        }
    }
}
