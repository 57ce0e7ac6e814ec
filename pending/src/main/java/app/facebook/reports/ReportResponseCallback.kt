/*
 * Turns a Graph request response into follow-up calls: each held report's a value goes to e_2.a
 * when the response succeeds.
 */
package app.facebook.reports

import com.facebook.GraphRequest
import app.facebook.reports.a_2
import kd.p_2
import org.json.JSONException
import zd.e_2
import java.util.ArrayList

class ReportResponseCallback(val validReports: ArrayList<a_2>) : GraphRequest.b_2 {
    override fun b(response: p_2) {
        try {
            if (response.c == null) {
                // A null d makes this comparison false, so no report is passed on.
                if (response.d?.getBoolean("success") == true) {
                    for (report in validReports) {
                        e_2.a(report.a)
                    }
                }
            }
        } catch (ignored: JSONException) {
            // a response without a readable "success" flag leaves the reports in place
        }
    }
}
