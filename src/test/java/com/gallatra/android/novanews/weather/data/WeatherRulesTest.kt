/*
 * Checks weather model text against the app's resources: wind sector and knots, AQI level names,
 * humidity, and temperatures in either unit. WeatherConst.changeUnit is shared state, so resetUnit
 * sets it back to 0 after each test. temperaturesFollowTheChosenUnit depends on that reset,
 * because its first assertions read Fahrenheit under unit 0.
 */
package com.gallatra.android.novanews.weather.data

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.weather.model.DayWeatherData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherRulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun resetUnit() = WeatherConst.changeUnit(0)

    @Test
    fun windNamesTheCompassSectorAndGivesKnots() {
        // A speed of 5 shows as 9 kts. The direction 100° falls in sector E and 350° in sector N.
        // Each missing part is left out of the text.
        assertEquals("Wind 100° E 9 kts", WeatherWind(5f, 100f).getWindDes(context))
        assertEquals("Wind 350° N", WeatherWind(null, 350f).getWindDes(context))
        assertEquals("9 kts", WeatherWind(5f, null).getWindDes(context))
        assertEquals("", WeatherWind(null, null).getWindDes(context))
    }

    @Test
    fun aqiLevelsAndHumidity() {
        val main = { aqi: Int?, humidity: Float? -> WeatherMain(50f, 40f, 60f, null, null, humidity, aqi) }
        assertEquals("Good", main(1, null).getAqi(context))
        assertEquals("Very unhealthy", main(5, null).getAqi(context))
        assertEquals("Moderate", main(9, null).getAqi(context))
        assertNull(main(null, null).getAqi(context))
        // 64.8 shows as 64, so humidity is cut, not rounded.
        assertEquals("Humidity 64%", main(null, 64.8f).getHumidityDes(context))
        assertNull(main(null, null).getHumidityDes(context))
    }

    @Test
    fun temperaturesFollowTheChosenUnit() {
        val main = WeatherMain(50f, 41f, 59.4f, 32f, null, null, null)
        assertEquals("50℉", main.getTempWithUnit())
        assertEquals("59/41℉", main.getRangTempDesOneUnit())
        WeatherConst.changeUnit(1)
        // Under unit 1, 50℉ shows as 10℃, 59.4℉ as 15℃ and 41℉ as 5℃. The dew point of 32℉ gives
        // 0.
        assertEquals("10℃", main.getTempWithUnit())
        assertEquals("15℃/5℃", main.getRangTempDes())
        assertEquals("0", main.getDewPointDes())
        assertEquals("10°", DayWeatherData("Mon", 0, 50, 50).getMinTemperatureText())
    }
}
