package ui.callbacks

import api.UserServiceHolder
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.rsp.QueryCityReportResp
import com.gallatra.android.novanews.network.rsp.QuerySafetyReportAndNewsResp
import kotlinx.coroutines.flow.first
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

    /**
     * The safety report of city (forCity 1) or of its state, of the period reportType, as the
     * safety map's widget and crime map push show it; null when the request fails.
     */
    suspend fun queryCityReport(city: City, reportType: Int = 1, forCity: Int = 1): QueryCityReportResp? {
        val req = hashMapOf<String, Any>(
            "city_id" to city.serviceCityId, "lat" to city.lat, "lon" to city.lng, "country" to city.iso,
            "admin_name" to city.stateNameAscii, "city_name" to city.cityNameAscii,
            "report_type" to reportType, "for_city" to forCity,
        )
        return collectAll(UserServiceHolder) { it.queryCityReport(req).first() }.data?.takeIf { it.isSuccess() }?.data
    }
}
