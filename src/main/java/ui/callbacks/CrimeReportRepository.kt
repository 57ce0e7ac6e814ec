package ui.callbacks

import api.UserServiceHolder
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.rsp.QuerySafetyReportAndNewsResp
import request.collectAll

/** The safety reports of a place from the backend (api/safetyMap/querySafetyReportAndNews). */
object CrimeReportRepository {
    /**
     * The report of city (context 1) or of its state (any other value) over the period of type,
     * for one category or "all"; null when the request fails.
     */
    suspend fun querySafetyReportAndNews(city: City, type: Int, context: Int, day: Int, category: String): QuerySafetyReportAndNewsResp? {
        val req = hashMapOf<String, Any>(
            "city_id" to city.serviceCityId, "iso" to city.iso, "state" to city.stateName,
            "for_city" to context, "type" to type, "day" to day, "category" to category,
        )
        return collectAll(UserServiceHolder) { it.querySafetyReportAndNews(req) }.data?.takeIf { it.isSuccess() }?.data
    }
}
