package weather

import app.location.CityRepository

/** Run when the country changes: weather is shown in the unit stored for the new country. */
object WeatherRefresher {
    fun refresh() = CityRepository.applyWeatherUnit()
}
