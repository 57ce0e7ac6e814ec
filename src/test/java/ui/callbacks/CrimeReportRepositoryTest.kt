/*
 * Points the user service at a local NewsBackend and checks the city safety report that
 * CrimeReportRepository fetches for a seeded New York city: its postal code, this period's and the
 * last period's counts, and per category the count and whether it rose or fell.
 */
package ui.callbacks

import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.rsp.SafetyCityReport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrimeReportRepositoryTest {

    @Test
    fun theCityReportCountsThisWeeksReportsAgainstLastWeeks() = runBlocking {
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            val city = City(iso = "US", cityNameAscii = "New York", stateNameAscii = "New York", serviceCityId = "1840034016")

            // The !! fails the test if the repository gives null.
            val report = CrimeReportRepository.queryCityReport(city)!!

            assertEquals("10001", report.postalCode)
            assertEquals(3, report.count1)
            assertEquals(3, report.count2)
            // newsInfo is nulled before comparing; rows come sorted by count, so theft (2, rose)
            // leads assault (1, fell).
            assertEquals(
                listOf(SafetyCityReport("theft", "Theft", 2, 1), SafetyCityReport("assault", "Assault", 1, -1)),
                report.list.map { it.copy(newsInfo = null) },
            )
            assertEquals(1004L, report.list[0].newsInfo!!.newsId) // the top category's news, which its row opens
        } finally {
            backend.stop()
        }
    }
}
