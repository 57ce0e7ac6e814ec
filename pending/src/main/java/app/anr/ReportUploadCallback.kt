/*
 * Handles the ANR upload response: when the response has no error and its JSON sets success to
 * true, it deletes the file of every report it was given.
 */
package app.anr

import ce.ExceptionGuard
import com.facebook.GraphRequest
import kd.EarnThresholds
import org.json.JSONException
import zd.CrashReport
import zd.CrashStorage

// --- Report upload callback ---

class ReportUploadCallback(
    val validReports: List<CrashReport>,
    val mode: Int,
) : GraphRequest.b_2 {
    override fun b(response: EarnThresholds) {
        // Mode 0 runs under AnrReporter's exception guard, and any other mode calls uploadResult
        // unguarded.
        if (mode == 0) {
            if (ExceptionGuard.isDisabled(AnrReporter::class.java)) return
            try { uploadResult(response) }
            catch (s: Throwable) { ExceptionGuard.report(AnrReporter::class.java, s) }
        } else uploadResult(response)
    }

    private fun uploadResult(response: EarnThresholds) {
        try {
            if (response.error == null) {
                val json = response.jsonObject
                // A missing success key makes getBoolean throw JSONException, which is caught, so
                // nothing is deleted.
                if (json?.getBoolean("success") == true) {
                    for (r in validReports) {
                        CrashStorage.delete(r.file)
                    }
                }
            }
        } catch (e: JSONException) {
            // ignore
        }
    }
}
