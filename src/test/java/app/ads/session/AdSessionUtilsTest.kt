package app.ads.session

import org.junit.Assert.assertEquals
import org.junit.Test

/** The length of a ban or benefit that a push or a reply reports, by its period code. */
class AdSessionUtilsTest {

    @Test
    fun periodCodesGiveFixedDaysAndPermanentIsMinusOne() {
        assertEquals(listOf(1, 7, 30, -1), (1..4).map { AdSessionUtils.getValidDays(it, null) })
        assertEquals(0, AdSessionUtils.getValidDays(null, null))
        assertEquals(0, AdSessionUtils.getValidDays(0, System.currentTimeMillis() + 86400000L * 3))
    }

    @Test
    fun otherCodesCountWholeDaysLeftUntilTheEnd() {
        val now = System.currentTimeMillis()
        assertEquals(2, AdSessionUtils.getValidDays(5, now + 216000000L))
        assertEquals(0, AdSessionUtils.getValidDays(5, now - 1000L))
        assertEquals(0, AdSessionUtils.getValidDays(5, null))
    }
}
