/*
 * Reads valid ANR report files from crash storage, sorts them newest first, uploads at most five
 * under "anr_reports" and lets ReportUploadCallback delete the files once the server reports
 * success.
 */
package app.anr

import ce.ExceptionGuard
import com.facebook.internal.k0_2
import org.json.JSONArray
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import zd.CrashReport
import zd.CrashStorage
import zd.ReportFileFilter

/**
 * Uploads up to five valid ANR reports read from the report directory.
 */
object AnrReporter {
    @JvmField
    val started = AtomicBoolean(false)

    @JvmStatic
    fun reportAnrs() {
        if (ExceptionGuard.isDisabled(AnrReporter::class.java)) return
        try {
            if (k0_2.x()) return

            val reportDir = CrashStorage.reportDir()
            // A missing directory yields an empty array, so an empty JSON array is still uploaded.
            val files = reportDir?.listFiles(ReportFileFilter()) ?: emptyArray()

            val reports = files
                .map { CrashReport.Loader.fromFile(it) }
                .filter { it.isValid() }
                .sortedWith(SortComparator(0))

            val array = JSONArray()
            // With eight valid reports, min gives 5 and indices 0 to 4, the newest five, are sent,
            // while the callback still holds all eight.
            for (i in 0 until min(reports.size, 5)) {
                array.put(reports[i])
            }

            CrashStorage.uploadReports(
                "anr_reports",
                array,
                ReportUploadCallback(reports, mode = 0),
            )
        } catch (t: Throwable) {
            ExceptionGuard.report(AnrReporter::class.java, t)
        }
    }
}
