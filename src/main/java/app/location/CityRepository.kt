/*
 * Maps ISO country codes to localized names, drawable resources, a default city, preset city lists
 * and a language tag, and keeps the selected and location country in the default MMKV store.
 * getSelectedCountry is the shared read path: it returns the stored "key_select_country" value or
 * "US". Both buildCityList and applyWeatherUnit branch on it, so the preset list and the weather
 * unit follow whatever saveSelectedCountry last wrote. Each save method writes its key and then
 * calls WeatherRefresher.refresh only when a different non-empty code was already stored. Storage
 * exceptions are caught and dropped, and unlisted codes fall back to a US or English result,
 * except in getCountryDisplayName, which returns the code itself.
 */
package app.location

import android.content.Context
import api.UserCenter
import app.locale.LocaleManager
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV
import weather.WeatherRefresher

/**
 * The object holds no fields, so every call reads MMKV, UserCenter or LocaleManager afresh, and
 * each result reflects their state at the moment of the call.
 */
object CityRepository {

/**
 * Returns the stored selected country code, or "US" when the key has never been written, holds an
 * empty string, or the read throws.
 */
fun getSelectedCountry(): String {
    // Starts empty so that a missing value or a failed read both end in the "US" fallback below.
    var value = ""
    try {
        // decodeString gives null for a key that was never written; that case leaves value empty
        // rather than null.
        val stored = MMKV.defaultMMKV().decodeString("key_select_country")
        // Only a non-null result replaces the empty start value; a stored empty string still
        // counts as unset.
        if (stored != null) value = stored
    } catch (e: Exception) {
        // The exception text is built and then dropped, so any MMKV failure is swallowed and value
        // stays empty.
        e.toString()
    }
    // Empty means unset. For example, with no saved choice this returns "US", and buildCityList
    // and applyWeatherUnit then both take their United States branch.
    return if (value.isEmpty()) "US" else value
}

/**
 * Matches isoCountry case-sensitively against a fixed set of codes. Null, lowercase input such as
 * "ca" and unlisted codes such as "NZ" all fall through to the App_USA string.
 */
fun getCountryName(context: Context, isoCountry: String?): String {
    // Nothing here consults getSelectedCountry, so the caller has to supply the code, for example
    // from getSelectedCountry() or a stored user field.
    return when (isoCountry) {
        "AU" -> context.getString(StringRes.App_AU)
        "BR" -> context.getString(StringRes.App_BR)
        "CA" -> context.getString(StringRes.App_CA)
        "ID" -> context.getString(StringRes.App_Indonesia)
        "KR" -> context.getString(StringRes.App_Korea)
        "JP" -> context.getString(StringRes.App_JP)
        "MX" -> context.getString(StringRes.App_MX)
        "SG" -> context.getString(StringRes.App_Singapore)
        else -> context.getString(StringRes.App_USA)
    }
}

/**
 * Uses the same case-sensitive code set as getCountryName and returns the id of a drawable named
 * after the country. Any other code, including lowercase "us", yields DrawableRes.united_states.
 */
fun getCountryId(iso: String): Int {
    return when (iso) {
        "AU" -> DrawableRes.australia
        "BR" -> DrawableRes.brazil
        "CA" -> DrawableRes.canada
        "ID" -> DrawableRes.indonesia
        "KR" -> DrawableRes.south_korea
        "JP" -> DrawableRes.japan
        "MX" -> DrawableRes.mexico
        "SG" -> DrawableRes.singapore
        else -> DrawableRes.united_states
    }
}

/**
 * Builds a short label for the current user's last country. It picks a language-specific string
 * for US and IN and reads the user record from UserCenter twice.
 */
fun getCountryDisplayName(context: Context?): String {
    // Falls back to "US" when there is no current user or lastCountry is null, so the label is
    // never empty for a missing user.
    val iso = UserCenter.getCurrentUser()?.lastCountry ?: "US"
    // Without a Context no string resources can be loaded, so the raw code is returned as is, for
    // example "US" or whatever lastCountry holds.
    if (context == null) return iso
    // appLanguage only decides the US and IN variants. "es" selects App_Abbr_US_es, "hi" selects
    // App_IN_hi, and any other value, or a missing user, selects the default string.
    val lang = UserCenter.getCurrentUser()?.appLanguage ?: "en"
    // Uppercasing makes the comparison case-insensitive, so lastCountry "nz" hits the NZ branch.
    // An unlisted code comes back exactly as stored: "fr" stays lowercase, because only the
    // compared value is uppercased.
    return when (iso.uppercase()) {
        "US" -> if (lang == "es") context.getString(StringRes.App_Abbr_US_es) else context.getString(StringRes.App_Abbr_US)
        "CA" -> context.getString(StringRes.App_Abbr_CA)
        "MX" -> context.getString(StringRes.App_MX)
        "BR" -> context.getString(StringRes.App_BR)
        "AU" -> context.getString(StringRes.App_Abbr_AU)
        "ID" -> context.getString(StringRes.App_Abbr_ID)
        "KR" -> context.getString(StringRes.App_Abbr_KR)
        "JP" -> context.getString(StringRes.App_JP)
        "NZ" -> context.getString(StringRes.App_NZ)
        "IN" -> if (lang == "hi") context.getString(StringRes.App_IN_hi) else context.getString(StringRes.App_IN)
        "UY" -> context.getString(StringRes.App_UY)
        "CO" -> context.getString(StringRes.App_CO)
        "CL" -> context.getString(StringRes.App_CL)
        "VE" -> context.getString(StringRes.App_VE)
        "AR" -> context.getString(StringRes.App_AR)
        "PE" -> context.getString(StringRes.App_PE)
        "SG" -> context.getString(StringRes.App_Singapore)
        else -> iso
    }
}

/**
 * Returns a single preset City per supported country, for use when no location is known; unlisted
 * codes, "US" included, get Washington. MX and NZ fill every positional slot, JP adds one empty
 * string, and the rest stop after the eighth argument and pass serviceCityId by name. Where the
 * city also appears in buildCityList, the id matches that preset, for example Ottawa "1124399363".
 */
fun getDefaultCity(country: String): City = when (country) {
    "CA" -> City("", "CA", 45.4247, -75.695, "Ottawa", "Ontario", "Ottawa", "Ontario", serviceCityId = "1124399363")
    "MX" -> City("", "MX", 19.4333, -99.1333, "Ciudad de México", "Ciudad de México", "Ciudad de México", "Ciudad de Mexico", "CMX", "01000", "1484247881")
    "BR" -> City("", "BR", -15.7939, -47.8828, "Brasília", "Distrito Federal", "Brasilia", "Distrito Federal", serviceCityId = "1076144436")
    "KR" -> City("", "KR", 37.56, 126.99, "서울특별시", "서울특별시", "Seoul", "Seoul", serviceCityId = "1410836482")
    "JP" -> City("", "JP", 35.6813, 139.7736, "中央区", "東京都", "Chuoku", "Tokyo", "", serviceCityId = "1392114106")
    "ID" -> City("", "ID", -6.2146, 106.8451, "Jakarta", "Jakarta", "Jakarta", "Jakarta", serviceCityId = "1360771077")
    "NZ" -> City("", "NZ", -36.8500, 174.7833, "Auckland", "Auckland", "Auckland", "Auckland", "AUK", "1010", "1554435911")
    "AU" -> City("", "AU", -35.2931, 149.1269, "Canberra", "Australian Capital Territory", "Canberra", "Australian Capital Territory", serviceCityId = "1036142029")
    "SG" -> City("", "SG", 1.3000, 103.8000, "Singapore", "Central Singapore", "Singapore", "Central Singapore", serviceCityId = "1702341327")
    else -> {
        // The US default depends on the app language. With "es" the first state name is the
        // Spanish form "Distrito de Columbia", otherwise the English one; coordinates and
        // serviceCityId are identical in both.
        if (LocaleManager.getCurrentLanguage().code == "es")
            City("", "US", 38.9047, -77.0163, "Washington", "Distrito de Columbia", "Washington", "District of Columbia", serviceCityId = "1840006060")
        else
            City("", "US", 38.9047, -77.0163, "Washington", "District of Columbia", "Washington", "District of Columbia", serviceCityId = "1840006060")
    }
}

/**
 * Delegates with zero coordinates and empty strings. The first element is a placeholder at 0.0,
 * 0.0 with no name and an empty service id, followed by the presets for the stored country; with
 * both zeros, the lng/lat parameter order makes no difference.
 */
fun getDefaultCityList(): ArrayList<City> = buildCityList(0.0, 0.0, "", "", "")

/**
 * Reads the per-country weather unit and pushes it into WeatherConst. Because both the key and the
 * default come from getSelectedCountry, a call made before saveSelectedCountry uses the previous
 * country's setting.
 */
fun applyWeatherUnit() {
    // The key is the prefix followed by the country code, for example "weather_unit_typeMX", so
    // each country keeps its own saved unit.
    val id = "weather_unit_type${getSelectedCountry()}"
    // Outside the US the unit defaults to 1, in the US to 0
    val default = if (getSelectedCountry() != "US") 1 else 0
    // Preset to the country default, so a failed read below still leaves a value to apply.
    var unit = default
    try {
        // decodeInt returns the supplied default when the key is absent. A first call for "CA"
        // with nothing stored yields 1; a first call for "US" yields 0.
        unit = MMKV.defaultMMKV().decodeInt(id, default)
    } catch (e: Exception) {
        // Any storage exception is swallowed, and unit keeps the country default assigned above.
        e.toString()
    }
    // Applied on every call, even when the stored unit equals the one already in effect.
    WeatherConst.changeUnit(unit)
}

/**
 * Stores iso as the selected country and requests a weather refresh only when it replaces a
 * different, earlier choice.
 */
fun saveSelectedCountry(iso: String) {
    // The previous value is read before the write; a missing key or a failed read both count as an
    // empty string.
    val current = try {
        MMKV.defaultMMKV().decodeString("key_select_country") ?: ""
    } catch (e: Exception) {
        e.toString()
        ""
    }
    // Worked cases: stored "" with iso "CA" gives false, so the very first save does not refresh;
    // stored "US" with iso "US" gives false; stored "US" with iso "CA" gives true.
    val changed = current.isNotEmpty() && current != iso
    try {
        // The write is attempted whether or not the value changed. A failure here is swallowed and
        // does not cancel the refresh decided above.
        MMKV.defaultMMKV().encode("key_select_country", iso)
    } catch (e: Exception) {
        e.toString()
    }
    // Runs only after the write, so anything the refresh reads through getSelectedCountry already
    // sees iso.
    if (changed) WeatherRefresher.refresh()
}

/**
 * Follows the same read, compare, write and refresh sequence as saveSelectedCountry, but on
 * "key_location_country". No method in this object reads that key back, so it does not affect
 * getSelectedCountry or the city lists.
 */
fun saveLocationCountry(iso: String) {
    // A missing key or failed read yields an empty string, which keeps the refresh below from
    // firing.
    val current = try {
        MMKV.defaultMMKV().decodeString("key_location_country") ?: ""
    } catch (e: Exception) {
        e.toString()
        ""
    }
    // True only when an earlier non-empty location country differs from iso, for example "MX"
    // followed by "US". The first value ever stored never triggers a refresh.
    val changed = current.isNotEmpty() && current != iso
    // Written unconditionally, even when iso equals the stored value.
    try {
        MMKV.defaultMMKV().encode("key_location_country", iso)
    } catch (e: Exception) {
        e.toString()
    }
    // A change of either key triggers the same WeatherRefresher.refresh call; nothing passed to it
    // tells the two cases apart.
    if (changed) WeatherRefresher.refresh()
}

// The first entry is the given location; the rest are preset cities of the selected country.
fun buildCityList(
    lng: Double,
    lat: Double,
    cityName: String,
    stateName: String,
    serviceCityId: String
): ArrayList<City> {
    // The country comes from storage, not from the arguments. The caller's location is therefore
    // tagged with the selected country wherever it lies; with nothing stored this is "US" and the
    // else branch runs.
    val isoCountry = getSelectedCountry()
    // Branches match exact uppercase codes; any code without a branch, "US" included, falls to the
    // US list.
    return when (isoCountry) {
        "CA" -> {
            // Canada has two lists. With app language "fr" the presets lean toward Quebec and New
            // Brunswick and use French spellings in the first name pair; otherwise an English list
            // opens with Toronto.
            if (LocaleManager.getCurrentLanguage().code == "fr")
                // Element zero is the caller's location in every branch. lat and lng are passed in
                // that order, which swaps the function's lng-first parameters to match the
                // presets, which list latitude first (Ottawa 45.4247, -75.695). It carries only
                // the given names and serviceCityId, with no state code or postal code.
                arrayListOf(*arrayOf(City("", "CA", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
                    City("", "CA", 45.5089, -73.5617, "Montréal", "Québec", "Montreal", "Quebec", "QC", "H2X 2S5", "1124586170"),
                    City("", "CA", 46.8139, -71.2081, "Québec", "Québec", "Québec", "Quebec", "QC", "G1R 4S9", "1124823933"),
                    City("", "CA", 45.5833, -73.75, "Laval", "Québec", "Laval", "Quebec", "QC", "H7L 3M2", "1124922301"),
                    City("", "CA", 45.4833, -75.65, "Gatineau", "Québec", "Gatineau", "Quebec", "QC", "J8P 3W2", "1124722129"),
                    City("", "CA", 46.1328, -64.7714, "Moncton", "New Brunswick", "Moncton", "New Brunswick", "NB", "E1H 2G9", "1124521303"),
                    City("", "CA", 45.4247, -75.695, "Ottawa", "Ontario", "Ottawa", "Ontario", "ON", "K1A", "1124399363"),
                    City("", "CA", 45.5333, -73.5167, "Longueuil", "Québec", "Longueuil", "Quebec", "QC", "J4H 2K5", "1124122753"),
                    City("", "CA", 45.4000, -71.9000, "Sherbrooke", "Québec", "Sherbrooke", "Quebec", "QC", "J1H 3T9", "1124559506"),
                    City("", "CA", 46.8000, -71.1833, "Lévis", "Québec", "Levis", "Quebec", "QC", "G6V 6B7", "1124958950"),
                    City("", "CA", 48.4167, -71.0667, "Saguenay", "Québec", "Saguenay", "Quebec", "QC", "G7H 2V3", "1124001930"),
                    City("", "CA", 46.3500, -72.5500, "Trois-Rivières", "Québec", "Trois-Rivieres", "Quebec", "QC", "G9A 2A1", "1124407487"),
                    City("", "CA", 45.9636, -66.6431, "Fredericton", "New Brunswick", "Fredericton", "New Brunswick", "NB", "E3B 1B5", "1124061289"),
                    City("", "CA", 45.2806, -66.0761, "Saint John", "New Brunswick", "Saint John", "New Brunswick", "NB", "E2K 3A7", "1124631364"),
                    City("", "CA", 44.6475, -63.5906, "Halifax", "Nova Scotia", "Halifax", "Nova Scotia", "NS", "B3K 5J7", "1124130981"),
                    City("", "CA", 43.2567, -79.8692, "Hamilton", "Ontario", "Hamilton", "Ontario", "ON", "L8N 1A1", "1124567288"),
                    City("", "CA", 46.4900, -81.0100, "Greater Sudbury", "Ontario", "Greater Sudbury", "Ontario", "ON", "P3C 3X3", "1124539524"),
                    City("", "CA", 43.1833, -79.2333, "St. Catharines", "Ontario", "St. Catharines", "Ontario", "ON", "L2N 1G1", "1124140229"),
                    City("", "CA", 43.6833, -79.7667, "Brampton", "Ontario", "Brampton", "Ontario", "ON", "L6X 1V8", "1124625989"),
                    City("", "CA", 48.4283, -123.3647, "Victoria", "British Columbia", "Victoria", "British Columbia", "BC", "V8W 1P5", "1124147219"),
                    City("", "CA", 49.2500, -123.1000, "Vancouver", "British Columbia", "Vancouver", "British Columbia", "BC", "V5V 1X3", "1124825478"),
                    City("", "CA", 51.0500, -114.0660, "Calgary", "Alberta", "Calgary", "Alberta", "AB", "T2P 0B4", "1124690423")
                ))
            else arrayListOf(*arrayOf<City>(
                    City("", "CA", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
                    City("", "CA", 43.7417, -79.3733, "Toronto", "Ontario", "Toronto", "Ontario", "ON", "M3B 2B9", "1124279679"),
                    City("", "CA", 45.5089, -73.5617, "Montréal", "Quebec", "Montreal", "Quebec", "QC", "H2X 2S5", "1124586170"),
                    City("", "CA", 49.2500, -123.1000, "Vancouver", "British Columbia", "Vancouver", "British Columbia", "BC", "V5V 1X3", "1124825478"),
                    City("", "CA", 51.0500, -114.0667, "Calgary", "Alberta", "Calgary", "Alberta", "AB", "T2P 0B4", "1124690423"),
                    City("", "CA", 53.5344, -113.4903, "Edmonton", "Alberta", "Edmonton", "Alberta", "AB", "T5K 0B1", "1124290735"),
                    City("", "CA", 45.4247, -75.695, "Ottawa", "Ontario", "Ottawa", "Ontario", "ON", "K1A", "1124399363"),
                    City("", "CA", 43.6000, -79.6500, "Mississauga", "Ontario", "Mississauga", "Ontario", "ON", "L5R 1V1", "1124112672"),
                    City("", "CA", 49.8844, -97.1464, "Winnipeg", "Manitoba", "Winnipeg", "Manitoba", "MB", "R3C 0V6", "1124224963"),
                    City("", "CA", 46.8139, -71.2081, "Quebec City", "Quebec", "Quebec City", "Quebec", "QC", "G1R 4S9", "1124823933"),
                    City("", "CA", 43.2567, -79.8692, "Hamilton", "Ontario", "Hamilton", "Ontario", "ON", "L8N 1A1", "1124567288"),
                    City("", "CA", 43.6833, -79.7667, "Brampton", "Ontario", "Brampton", "Ontario", "ON", "L6X 1V8", "1124625989"),
                    City("", "CA", 49.1900, -122.8489, "Surrey", "British Columbia", "Surrey", "British Columbia", "BC", "V3T 4B8", "1124001454"),
                    City("", "CA", 43.4186, -80.4728, "Kitchener", "Ontario", "Kitchener", "Ontario", "ON", "N2E 2K2", "1124158530"),
                    City("", "CA", 45.5833, -73.7500, "Laval", "Quebec", "Laval", "Quebec", "QC", "H7L 3M2", "1124922301"),
                    City("", "CA", 44.6475, -63.5906, "Halifax", "Nova Scotia", "Halifax", "Nova Scotia", "NS", "B3K 5J7", "1124130981"),
                    City("", "CA", 42.9836, -81.2497, "London", "Ontario", "London", "Ontario", "ON", "N6A 5R7", "1124469960"),
                    City("", "CA", 48.4283, -123.3647, "Victoria", "British Columbia", "Victoria", "British Columbia", "BC", "V8W 1P5", "1124147219"),
                    City("", "CA", 43.8767, -79.2633, "Markham", "Ontario", "Markham", "Ontario", "ON", "L3P 1P2", "1124272698"),
                    City("", "CA", 43.1833, -79.2333, "St. Catharines", "Ontario", "St. Catharines", "Ontario", "ON", "L2N 1G1", "1124140229"),
                    City("", "CA", 43.0600, -79.1067, "Niagara Falls", "Ontario", "Niagara Falls", "Ontario", "ON", "L2G 7W7", "1124704011")
                ))
        }

        "MX" -> {
            // Mexico presets open with Mexico City, which has the same values as
            // getDefaultCity("MX"). State codes are three letters, and postal codes are kept as
            // strings so leading zeros such as "01000" survive.
            arrayListOf(*arrayOf(City("", "MX", lat, lng, cityName, stateName, serviceCityId = serviceCityId), City("", "MX", 19.4333, -99.1333, "Ciudad de México", "Ciudad de México", "Ciudad de México", "Ciudad de Mexico", "CMX", "01000", "1484247881"),
                City("", "MX", 32.525, -117.033, "Tijuana", "Baja California", "Tijuana", "Baja California", "BCN", "22000", "1484708778"),
                City("", "MX", 19.6097, -99.060, "Ecatepec", "Estado de México", "Ecatepec", "Mexico", "MEX", "55000", "1484003694"),
                City("", "MX", 21.1167, -101.6833, "León", "Guanajuato", "Leon de los Aldama", "Guanajuato", "GUA", "37000", "1484811199"),
                City("", "MX", 19.0333, -98.1833, "Puebla", "Puebla", "Puebla", "Puebla", "PUE", "72000", "1484416394"),
                City("", "MX", 30.309, -108.076, "Juárez", "Chihuahua", "Juarez", "Chihuahua", "CHH", "32000", "1484811091"),
                City("", "MX", 20.6767, -103.3480, "Guadalajara", "Jalisco", "Guadalajara", "Jalisco", "JAL", "44100", "1484950208"),
                City("", "MX", 20.7167, -103.4000, "Zapopan", "Jalisco", "Zapopan", "Jalisco", "JAL", "44215", "1484198680"),
                City("", "MX", 25.6667, -100.3000, "Monterrey", "Nuevo León", "Monterrey", "Nuevo Leon", "NLE", "64000", "1484934695"),
                City("", "MX", 19.4, -98.9889, "Nezahualcóyotl", "Estado de México", "Nezahualcoyotl", "Mexico", "MEX", "57000", "1484074285"),
                City("", "MX", 28.6353, -106.089, "Chihuahua", "Chihuahua", "Chihuahua", "Chihuahua", "CHH", "31000", "1484335603"),
                City("", "MX", 20.97, -89.62, "Mérida", "Yucatán", "Merida", "Yucatan", "YUC", "97000", "1484396779"),
                City("", "MX", 19.4753, -99.2378, "Naucalpan de Juárez", "Estado de México", "Naucalpan de Juarez", "Estado de México", "MEX", "52779", "1484850125"),
                City("", "MX", 19.2925, -99.6569, "Toluca", "Estado de México", "Toluca", "Mexico", "MEX", "05214", "1484124846"),
                City("", "MX", 21.1606, -86.8475, "Cancún", "Quintana Roo", "Cancun", "Quintana Roo", "ROO", "74526", "1484010310"),
                City("", "MX", 25.4333, -101.0, "Saltillo", "Coahuila de Zaragoza", "Saltillo", "Coahuila de Zaragoza", "COA", "25000", "1484107245"),
                City("", "MX", 21.876, -102.296, "Aguascalientes", "Aguascalientes", "Aguascalientes", "Aguascalientes", "AGU", "20460", "1484666646"),
                City("", "MX", 29.0989, -110.954, "Hermosillo", "Sonora", "Hermosillo", "Sonora", "SON", "21840", "1484015319"),
                City("", "MX", 32.6633, -115.4678, "Mexicali", "Baja California", "Mexicali", "Baja California", "BCN", "21000", "1484375958"),
                City("", "MX", 22.1511, -100.976, "San Luis Potosí", "San Luis Potosí", "San Luis Potosi", "San Luis Potosi", "SLP", "79780", "1484583620")
            ));
        }
        "BR" -> {
            // Brazil presets carry two-letter state codes and hyphenated postal strings. The
            // Brasília entry shares its serviceCityId with getDefaultCity("BR").
            arrayListOf(*arrayOf(City("", "BR", lat, lng, cityName, stateName, serviceCityId = serviceCityId), City("", "BR", -23.5504, -46.6339, "São Paulo", "São Paulo", "Sao Paulo", "Sao Paulo", "SP", "01018-010", "1076532519"),
                City("", "BR", -22.9083, -43.1964, "Rio de Janeiro", "Rio de Janeiro", "Rio de Janeiro", "Rio de Janeiro", "RJ", "20230-250", "1076887657"),
                City("", "BR", -19.9281, -43.9419, "Belo Horizonte", "Minas Gerais", "Belo Horizonte", "Minas Gerais", "MG", "30170-001", "1076967355"),
                City("", "BR", -15.7939, -47.8828, "Brasília", "Distrito Federal", "Brasilia", "Distrito Federal", "DF", "70297-400", "1076144436"),
                City("", "BR", -12.9708, -38.5108, "Salvador", "Bahia", "Salvador", "Bahia", "BA", "40015-100", "1076923789"),
                City("", "BR", -3.7275, -38.5275, "Fortaleza", "Ceará", "Fortaleza", "Ceara", "CE", "60025-131", "1076567885"),
                City("", "BR", -25.4297, -49.2719, "Curitiba", "Paraná", "Curitiba", "Parana", "PR", "82590-300", "1076701712"),
                City("", "BR", -3.1000, -60.0167, "Manaus", "Amazonas", "Manaus", "Amazonas", "AM", "69057-120", "1076607274"),
                City("", "BR", -8.0539, -34.8808, "Recife", "Pernambuco", "Recife", "Pernambuco", "PE", "50040-010", "1076137337"),
                City("", "BR", -1.4558, -48.5039, "Belém", "Pará", "Belem", "Para", "PA", "66020-610", "1076646823"),
                City("", "BR", -30.0328, -51.2300, "Porto Alegre", "Rio Grande do Sul", "Porto Alegre", "Rio Grande do Sul", "RS", "90010-300", "1076658221"),
                City("", "BR", -16.6806, -49.2564, "Goiânia", "Goiás", "Goiania", "Goias", "GO", "74003-010", "1076034054"),
                City("", "BR", -23.4667, -46.5333, "Guarulhos", "São Paulo", "Guarulhos", "Sao Paulo", "SP", "07090-040", "1076730420"),
                City("", "BR", 3.2167, -51.2167, "Vila Velha", "Amapá", "Vila Velha", "Amapa", "AP", "29010-000", "1076575691"),
                City("", "BR", -22.9009, -47.0573, "Campinas", "São Paulo", "Campinas", "Sao Paulo", "SP", "13015-100", "1076145766"),
                City("", "BR", -22.8269, -43.0539, "São Gonçalo", "Rio de Janeiro", "Sao Goncalo", "Rio de Janeiro", "RJ", "24445-000", "1076485783"),
                City("", "BR", -2.5300, -44.3028, "São Luís", "Maranhão", "Sao Luis", "Maranhao", "MA", "65020-201", "1076819308"),
                City("", "BR", -9.6658, -35.7350, "Maceió", "Alagoas", "Maceio", "Alagoas", "AL", "57020-510", "1076440479"),
                City("", "BR", -5.7950, -35.2089, "Natal", "Rio Grande do Norte", "Natal", "Rio Grande do Norte", "RN", "59030-500", "1076697777"),
                City("", "BR", -20.4686, -54.6222, "Campo Grande", "Mato Grosso do Sul", "Campo Grande", "Mato Grosso do Sul", "MS", "79002-060", "1076660445")))
        }

        "JP" -> {
            // Japanese presets put the Japanese-script city and prefecture in the first pair and
            // the romanized pair second. The state code is left empty, and postal codes keep their
            // hyphenated string form such as "103-0027".
            arrayListOf(*arrayOf<City>(
                City("", "JP", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
                City("", "JP", 35.6813, 139.7736, "中央区", "東京都", "Chuoku", "Tokyo", "", "103-0027", "1392114106"),
                City("", "JP", 34.6653, 135.5062, "大阪市", "大阪府", "Osaka", "Osaka", "", "542-0073", "1392023999"),
                City("", "JP", 35.1167, 136.9333, "名古屋市", "愛知県", "Nagoya", "Aichi", "", "467-0843", "1392407472"),
                City("", "JP", 35.4333, 139.6333, "横浜市", "神奈川県", "Yokohama", "Kanagawa", "", "232-0033", "1392118339"),
                City("", "JP", 33.6000, 130.4167, "福岡市", "福岡県", "Fukuoka", "Fukuoka", "", "812-0044", "1392576294"),
                City("", "JP", 43.0621, 141.3544, "札幌市", "北海道", "Sapporo", "Hokkaido", "", "060-0001", "1392000195"),
                City("", "JP", 35.5167, 139.7000, "川崎市", "神奈川県", "Kawasaki", "Kanagawa", "", "210-0846", "1392003356"),
                City("", "JP", 34.6913, 135.1830, "神戸市", "兵庫県", "Kobe", "Hyogo", "", "650-0011", "1392978082"),
                City("", "JP", 35.0117, 135.7683, "京都市", "京都府", "Kyoto", "Kyoto", "", "604-0925", "1392622735"),
                City("", "JP", 35.8617, 139.6453, "さいたま市", "埼玉県", "Saitama", "Saitama", "", "330-0061", "1392017719"),
                City("", "JP", 34.4000, 132.4500, "広島市", "広島県", "Hiroshima", "Hiroshima", "", "730-0805", "1392373695"),
                City("", "JP", 38.2683, 140.8694, "仙台市", "宮城県", "Sendai", "Miyagi", "", "980-0803", "1392457903"),
                City("", "JP", 35.6073, 140.1064, "千葉市", "千葉県", "Chiba", "Chiba", "", "260-0026", "1392107144"),
                City("", "JP", 35.6464, 139.6533, "世田谷区", "東京都", "Setagaya", "Tokyo", "", "154-0017", "1392792380"),
                City("", "JP", 33.8833, 130.8833, "北九州市", "福岡県", "Kitakyushu", "Fukuoka", "", "802-0004", "1392003140"),
                City("", "JP", 34.5667, 135.4833, "堺市", "大阪府", "Sakai", "Osaka", "", "590-0036", "1392003291"),
                City("", "JP", 37.9161, 139.0364, "新潟市", "新潟県", "Niigata", "Niigata", "", "951-8126", "1392913753"),
                City("", "JP", 34.7167, 137.7333, "浜松市", "静岡県", "Hamamatsu", "Shizuoka", "", "430-0942", "1392174500"),
                City("", "JP", 35.7500, 139.6167, "练马区", "東京都", "Nerima", "Tokyo", "", "177-0032", "1392093402"),
                City("", "JP", 32.8031, 130.7078, "熊本市", "熊本県", "Kumamoto", "Kumamoto", "", "860-0808", "1392106283")));
        }
        "ID" -> {
            // Indonesian presets use two-letter province codes and open with Jakarta, the same
            // city and id that getDefaultCity("ID") returns.
            arrayListOf(*arrayOf<City>(
                City("", "ID", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
                City("", "ID", -6.2146, 106.8451, "Jakarta", "Jakarta", "Jakarta", "Jakarta", "JK", "10110", "1360771077"),
                City("", "ID", -7.2458, 112.7378, "Surabaya", "Jawa Timur", "Surabaya", "Jawa Timur", "JI", "36743", "1360484663"),
                City("", "ID", -6.9147, 107.6098, "Bandung", "Jawa Barat", "Bandung", "Jawa Barat", "JB", "40111", "1360400007"),
                City("", "ID", 3.6667, 98.6667  , "Medan", "Sumatera Utara", "Medan", "Sumatera Utara", "SU", "20028", "1360543171"),
                City("", "ID", -6.9667, 110.4167, "Semarang", "Jawa Tengah", "Semarang", "Jawa Tengah", "JT", "53411", "1360745537"),
                City("", "ID", -5.1331, 119.4136, "Makassar", "Sulawesi Selatan", "Makassar", "Sulawesi Selatan", "SN", "9231", "1360051337"),
                City("", "ID", 1.1272, 104.0556 , "Batam", "Kepulauan Riau", "Batam Centre", "Kepulauan Riau", "KR", "29349", "1360024213"),
                City("", "ID", -6.5950, 106.7972, "Bogor", "Jawa Barat", "Bogor", "Jawa Barat", "JB", "16111", "1360650517"),
                City("", "ID", -8.6667, 115.2167, "Denpasar", "Bali", "Denpasar", "Bali", "BA", "80111", "1360848527"),
                City("", "ID", -0.9556, 100.3606, "Padang", "Sumatera Barat", "Padang", "Sumatera Barat", "SB", "25000", "1360900986"),
                City("", "ID", -0.5022, 117.1536, "Samarinda", "Kalimantan Timur", "Samarinda", "Kalimantan Timur", "KI", "75100", "1360684979"),
                City("", "ID", -8.0017, 114.1367, "Malang", "Jawa Timur", "Malang", "Jawa Timur", "JI", "57139", "1360356933"),
                City("", "ID", -1.1489, 116.9031, "Balikpapan", "Kalimantan Timur", "Balikpapan", "Kalimantan Timur", "KI", "76111", "1360500922"),
                City("", "ID", -7.3333, 108.2000, "Tasikmalaya", "Jawa Barat", "Tasikmalaya", "Jawa Barat", "JB", "46111", "1360027771"),
                City("", "ID", -3.9675, 122.5947, "Kendari", "Sulawesi Tenggara", "Kendari", "Sulawesi Tenggara", "SG", "93111", "1360992102"),
                City("", "ID", -6.9197, 106.9272, "Sukabumi", "Jawa Barat", "Sukabumi", "Jawa Barat", "JB", "43111", "1360447543"),
                City("", "ID", -6.7167, 108.5667, "Cirebon", "Jawa Barat", "Cirebon", "Jawa Barat", "JB", "45111", "1360011375"),
                City("", "ID", 5.5500, 95.3175  , "Banda Aceh", "Aceh", "Banda Aceh", "Aceh", "AC", "23111", "1360353144"),
                City("", "ID", 0.9188, 104.4554 , "Tanjungpinang", "Kepulauan Riau", "Tanjungpinang", "Kepulauan Riau", "KR", "29111", "1360990589"),
                City("", "ID", -7.6300, 111.5231, "Madiun", "Jawa Timur", "Madiun", "Jawa Timur", "JI", "63111", "1360921516")));
        }
        "NZ" -> {
            // New Zealand presets use three-letter region codes and open with Auckland, matching
            // getDefaultCity("NZ").
            arrayListOf(*arrayOf<City>(
                City("", "NZ", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
                City("", "NZ", -36.8500, 174.7833, "Auckland", "Auckland", "Auckland", "Auckland", "AUK", "1010", "1554435911"),
                City("", "NZ", -43.5309, 172.6365, "Christchurch", "Canterbury", "Christchurch", "Canterbury", "CAN", "7670", "1554377228"),
                City("", "NZ", -37.0000, 174.8850, "Manukau City", "Auckland", "Manukau City", "Auckland", "AUK", "2010", "1554797148"),
                City("", "NZ", -41.2889, 174.7772, "Wellington", "Wellington", "Wellington", "Wellington", "WGN", "33411", "1554772152"),
                City("", "NZ", -36.7913, 174.7758, "Northcote", "Auckland", "Northcote", "Auckland", "AUK", "627", "1554717659"),
                City("", "NZ", -37.7833, 175.2833, "Hamilton", "Waikato", "Hamilton", "Waikato", "WKO", "45011", "1554873040"),
                City("", "NZ", -37.6858, 176.1667, "Tauranga", "Bay of Plenty", "Tauranga", "Bay of Plenty", "BOP", "3110", "1554759867"),
                City("", "NZ", -41.2167, 174.9167, "Lower Hutt", "Wellington", "Lower Hutt", "Wellington", "WGN", "5011", "1554623632"),
                City("", "NZ", -45.8742, 170.5036, "Dunedin", "Otago", "Dunedin", "Otago", "OTA", "33755", "1554475997"),
                City("", "NZ", -40.3549, 175.6095, "Palmerston North", "Manawatu-Whanganui", "Palmerston North", "Manawatu-Whanganui", "MWT", "4410", "1554138183"),
                City("", "NZ", -39.4833, 176.9167, "Napier", "Hawke's Bay", "Napier", "Hawke's Bay", "HKB", "4104", "1554064936"),
                City("", "NZ", -41.1333, 174.8500, "Porirua", "Wellington", "Porirua", "Wellington", "WGN", "5010", "1554561880"),
                City("", "NZ", -39.0578, 174.0742, "New Plymouth", "Taranaki", "New Plymouth", "Taranaki", "TKI", "4310", "1554939405"),
                City("", "NZ", -38.1378, 176.2514, "Rotorua", "Bay of Plenty", "Rotorua", "Bay of Plenty", "BOP", "3010", "1554000379"),
                City("", "NZ", -35.7250, 174.3236, "Whangarei", "Northland", "Whangarei", "Northland", "NTL", "141", "1554000636"),
                City("", "NZ", -41.2931, 173.2381, "Nelson", "Nelson", "Nelson", "Nelson", "NSN", "7010", "1554017097"),
                City("", "NZ", -46.4290, 168.3620, "Invercargill", "Southland", "Invercargill", "Southland", "STL", "9810", "1554148942"),
                City("", "NZ", -41.1333, 175.0500, "Upper Hutt", "Wellington", "Upper Hutt", "Wellington", "WGN", "5018", "1554000042"),
                City("", "NZ", -39.9333, 175.0500, "Whanganui", "Manawatu-Whanganui", "Whanganui", "Manawatu-Whanganui", "MWT", "4500", "1554827998"),
                City("", "NZ", -38.6625, 178.0178, "Gisborne", "Gisborne", "Gisborne", "Gisborne", "GIS", "4010", "1554359840")));
        }
        "AU" -> {
            // Australian presets carry state abbreviations and postcodes as strings and open with
            // Sydney and Melbourne. Canberra, the getDefaultCity("AU") result, appears further
            // down with the same id.
            arrayListOf(*arrayOf<City>(
                City("", "AU", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
                City("", "AU", -33.8650, 151.2094, "Sydney", "New South Wales", "Sydney", "New South Wales", "NSW", "2000", "1036074917"),
                City("", "AU", -37.8136, 144.9631, "Melbourne", "Victoria", "Melbourne", "Victoria", "VIC", "3000", "1036533631"),
                City("", "AU", -27.4678, 153.0281, "Brisbane", "Queensland", "Brisbane City", "Queensland", "QLD", "4000", "1036192929"),
                City("", "AU", -31.9522, 115.8589, "Perth", "Western Australia", "Perth", "Western Australia", "WA", "6000", "1036178956"),
                City("", "AU", -34.9275, 138.6000, "Adelaide", "South Australia", "Adelaide", "South Australia", "SA", "5000", "1036538171"),
                City("", "AU", -28.0167, 153.4000, "Gold Coast", "Queensland", "Gold Coast", "Queensland", "QLD", "4217", "1036153217"),
                City("", "AU", -38.0996, 145.2834, "Cranbourne", "Victoria", "Cranbourne", "Victoria", "VIC", "3977", "1036685862"),
                City("", "AU", -35.2931, 149.1269, "Canberra", "Australian Capital Territory", "Canberra", "Australian Capital Territory", "ACT", "2600", "1036142029"),
                City("", "AU", -33.3167, 151.4500, "Central Coast", "New South Wales", "Central Coast", "New South Wales", "NSW", "2250", "1036260603"),
                City("", "AU", -34.4331, 150.8831, "Wollongong", "New South Wales", "Wollongong", "New South Wales", "NSW", "2500", "1036502269"),
                City("", "AU", -42.8806, 147.3250, "Hobart", "Tasmania", "Hobart", "Tasmania", "TAS", "7000", "1036679838"),
                City("", "AU", -38.1500, 144.3500, "Geelong", "Victoria", "Geelong", "Victoria", "VIC", "3220", "1036870987"),
                City("", "AU", -19.2500, 146.8167, "Townsville", "Queensland", "Townsville", "Queensland", "QLD", "4810", "1036500020"),
                City("", "AU", -27.6167, 152.7667, "Ipswich", "Queensland", "Ipswich", "Queensland", "QLD", "4305", "1036244388"),
                City("", "AU", -32.9167, 151.7500, "Newcastle", "New South Wales", "Newcastle", "New South Wales", "NSW", "2296", "1036468001"),
                City("", "AU", -16.9200, 145.7800, "Cairns", "Queensland", "Cairns", "Queensland", "QLD", "4870", "1036016939"),
                City("", "AU", -12.4381, 130.8411, "Darwin", "Northern Territory", "Darwin", "Northern Territory", "NT", "820", "1036497565"),
                City("", "AU", -27.5667, 151.9500, "Toowoomba", "Queensland", "Toowoomba", "Queensland", "QLD", "4350", "1036765315"),
                City("", "AU", -41.4419, 147.1450, "Launceston", "Tasmania", "Launceston", "Tasmania", "TAS", "7250", "1036170383"),
                City("", "AU", -37.5608, 143.8475, "Ballarat", "Victoria", "Ballarat", "Victoria", "VIC", "3350", "1036567186")
            ));
        }
        "KR" -> {
            // Korean presets are mostly district-level entries, with Hangul names in the first
            // pair and romanized names in the second, and an empty state code. Seoul with the id
            // used by getDefaultCity("KR") is not among them.
            arrayListOf(*arrayOf<City>(
                City("", "KR", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
                City("", "KR", 37.5321, 127.0112, "용산구", "서울특별시", "Yongsan", "Seoul", "", "4420", "1410740832"),
                City("", "KR", 37.5368, 127.1185, "송파구", "서울특별시", "Songpa", "Seoul", "", "5518", "1410820858"),
                City("", "KR", 37.4966, 127.0986, "강남구", "서울특별시", "Gangnam", "Seoul", "", "6362", "1410021386"),
                City("", "KR", 37.6167, 127.0500, "성북구", "서울특별시", "Seongbuk", "Seoul", "", "2766", "1410883756"),
                City("", "KR", 35.2369, 129.1427, "해운대구", "부산광역시", "Haeundae", "Busan", "", "48000", "1410561533"),
                City("", "KR", 37.2444, 127.0600, "수원시", "경기도", "Suwon", "Gyeonggi", "", "16690", "1410203959"),
                City("", "KR", 36.7549, 127.3946, "천안시", "충청남도", "Cheonan", "Chungcheongnam", "", "31261", "1410000671"),
                City("", "KR", 35.1670, 128.4002, "창원시", "경상남도", "Changwon", "Gyeongsangnam", "", "51795", "1410893100"),
                City("", "KR", 37.5125, 126.7308, "부평구", "인천광역시", "Bupyeong", "Incheon", "", "21331", "1410195971"),
                City("", "KR", 35.8180, 128.5208, "달서구", "대구광역시", "Dalseo", "Daegu", "", "42760", "1410018277"),
                City("", "KR", 36.1436, 129.1754, "포항시", "경상북도", "Pohang", "Gyeongsangbuk", "", "37524", "1410022562"),
                City("", "KR", 35.7972, 127.1185, "전주시", "전북특별자치도", "Jeonju", "Jeonbuk", "", "55088", "1410031682"),
                City("", "KR", 37.3213, 127.9728, "원주시", "강원특별자치도", "Wonju", "Gangwon", "", "26459", "1410452537"),
                City("", "KR", 35.1027, 126.7826, "광산구", "광주광역시", "Gwangsan", "Gwangju", "", "62455", "1410981490"),
                City("", "KR", 36.4256, 127.3686, "유성구", "대전광역시", "Yuseong", "Daejeon", "", "34057", "1410010997"),
                City("", "KR", 36.7116, 127.1399, "소정면", "세종특별자치시", "Sojeong", "Sejong", "", "30000", "1410702327"),
                City("", "KR", 35.6554, 129.2011, "울주군", "울산광역시", "Ulju", "Ulsan", "", "44915", "1410842110"),
                City("", "KR", 35.0711, 127.2427, "순천시", "전라남도", "Suncheon", "Jeollanam", "", "57911", "1410003888"),
                City("", "KR", 33.2941, 126.2337, "제주시", "제주특별자치도", "Jeju", "Jeju", "", "63007", "1410376579"),
                City("", "KR", 36.6781, 127.5004, "청주시", "충청북도", "Cheongju", "Chungcheongbuk", "", "28309", "1410896141")));
        }
        "SG" -> {
            // Singapore presets leave both the state code and the postal code empty. Only the
            // first preset shares its id with getDefaultCity("SG").
            arrayListOf(*arrayOf<City>(
                City("", "SG", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
                City("", "SG", 1.3000, 103.8000, "Singapore", "Central Singapore", "Singapore", "Central Singapore", "", "", "1702341327"),
                City("", "SG", 1.3778, 103.7442, "Keat Hong Village", "South West", "Keat Hong Village", "South West", "", "", "1702326395"),
                City("", "SG", 1.4411, 103.7708, "Marsiling", "North West", "Marsiling", "North West", "", "", "1702174751"),
                City("", "SG", 1.3333, 103.7500, "Kampong Tebing Terjun", "South West", "Kampong Tebing Terjun", "South West", "", "", "1702064895"),
                City("", "SG", 1.3333, 103.9333, "Kampong Chai Chee", "South East", "Kampong Chai Chee", "South East", "", "", "1702676144"),
                City("", "SG", 1.4028, 103.8178, "Nee Soon Estate", "North West", "Nee Soon Estate", "North West", "", "", "1702726410"),
                City("", "SG", 1.3803, 103.8397, "Ang Mo Kio New Town", "North West", "Ang Mo Kio New Town", "North West", "", "", "1702934509"),
                City("", "SG", 1.3333, 103.9000, "Kampong Ladang", "South East", "Kampong Ladang", "South East", "", "", "1702951918"),
                City("", "SG", 1.4375, 103.8306, "Kam Wak Hassan", "North West", "Kam Wak Hassan", "North West", "", "", "1702022674"),
                City("", "SG", 1.3069, 103.8189, "Tanglin Halt", "South West", "Tanglin Halt", "South West", "", "", "1702194936"),
                City("", "SG", 1.3167, 103.9000, "Kampong Ubi", "South East", "Kampong Ubi", "South East", "", "", "1702020550"),
                City("", "SG", 1.3445, 103.7068, "Jurong West", "South West", "Jurong West", "South West", "", "", "1702155480"),
                City("", "SG", 1.3897, 103.8539, "Yio Chu Kang Estate", "Central Singapore", "Yio Chu Kang Estate", "Central Singapore", "", "", "1702424054"),
                City("", "SG", 1.3278, 103.8608, "Saint Michael’s Estate", "Central Singapore", "Saint Michael's Estate", "Central Singapore", "", "", "1702141471"),
                City("", "SG", 1.2667, 103.8333, "Saga", "South West", "Saga", "South West", "", "", "1702398873"),
                City("", "SG", 1.3786, 103.9078, "Kampong Teban", "North East", "Kampong Teban", "North East", "", "", "1702710239"),
                City("", "SG", 1.3836, 103.7600, "Kampong Bukit Panjang", "South West", "Kampong Bukit Panjang", "South West", "", "", "1702054075"),
                City("", "SG", 1.3808, 103.7625, "Bukit Panjang New Town", "South West", "Bukit Panjang New Town", "South West", "", "", "1702484779"),
                City("", "SG", 1.3972, 103.8719, "Jalan Kayu", "Central Singapore", "Jalan Kayu", "Central Singapore", "", "", "1702038936"),
                City("", "SG", 1.3911, 103.8514, "Yio Chu Kang", "Central Singapore", "Yio Chu Kang", "Central Singapore", "", "", "1702901792")));
        }
        else -> {
            // Fallback for "US" and any unhandled code. With app language "es" the first name pair
            // is in Spanish (for example "Nueva York", "Filadelfia") while the second pair stays
            // English; otherwise a plain English list is built.
            if (LocaleManager.getCurrentLanguage().code == "es")
                // This branch hardcodes "US" as the country, so an unhandled stored code such as
                // "GB" still produces a US-tagged first element and US presets.
                arrayListOf(*arrayOf(City("", "US", lat, lng, cityName, stateName, serviceCityId = serviceCityId), City("", "US", 40.6943, -73.9249, "Nueva York", "Nueva York", "New York", "New York", "NY", "10001", "1840034016"),
                    City("", "US", 34.0836, -118.2004, "Los Ángeles", "California", "Los Angeles", "California", "CA", "90031", "1840143899"),
                    City("", "US", 29.7863, -95.3889, "Houston", "Texas", "Houston", "Texas", "TX", "77007", "1840020925"),
                    City("", "US", 41.8373, -87.6862, "Chicago", "Illinois", "Chicago", "Illinois", "IL", "60608", "1840000494"),
                    City("", "US", 29.4658, -98.5253, "San Antonio", "Texas", "San Antonio", "Texas", "TX", "78201", "1840022220"),
                    City("", "US", 33.5722, -112.0891, "Phoenix", "Arizona", "Phoenix", "Arizona", "AZ", "85021", "1840020568"),
                    City("", "US", 32.7936, -96.7662, "Dallas", "Texas", "Dallas", "Texas", "TX", "75226", "1840019440"),
                    City("", "US", 25.7839, -80.2102, "Miami", "Florida", "Miami", "Florida", "FL", "33136", "1840015149"),
                    City("", "US", 32.8312, -117.1225, "San Diego", "California", "San Diego", "California", "CA", "92123", "1840021990"),
                    City("", "US", 30.3004, -97.7522, "Austin", "Texas", "Austin", "Texas", "TX", "78703", "1840019590"),
                    City("", "US", 37.3019, -121.8486, "San José", "California", "San Jose", "California", "CA", "95111", "1840021570"),
                    City("", "US", 32.7811, -97.3473, "Fort Worth", "Texas", "Fort Worth", "Texas", "TX", "76164", "1840020696"),
                    City("", "US", 35.1109, -106.5681, "Albuquerque", "Nuevo México", "Albuquerque", "New Mexico", "NM", "87110", "1840082708"),
                    City("", "US", 39.7621, -104.8759, "Dénver", "Colorado", "Denver", "Colorado", "CO", "80238", "1840018789"),
                    City("", "US", 40.0077, -75.1339, "Filadelfia", "Pensilvania", "Philadelphia", "Pennsylvania", "PA", "19143", "1840000673"),
                    City("", "US", 36.2333, -115.2654, "Las Vegas", "Nevada", "Las Vegas", "Nevada", "NV", "89129", "1840020364"),
                    City("", "US", 37.7562, -122.4430, "San Francisco", "California", "San Francisco", "California", "CA", "94114", "1840021543"),
                    City("", "US", 40.7245, -74.1725, "Newark", "Nueva Jersey", "Newark", "New Jersey", "NJ", "7108", "1840002791"),
                    City("", "US", 38.9047, -77.0163, "Washington", "Distrito de Columbia", "Washington", "District of Columbia", "DC", "20003", "1840006060"),
                    City("", "US", 42.3188, -71.0852, "Bostón", "Massachusetts", "Boston", "Massachusetts", "MA", "2119", "1840000455")
                ));
            else arrayListOf(*arrayOf(City("", "US", lat, lng, cityName, stateName, serviceCityId = serviceCityId), City("", "US", 40.6943, -73.9249, "New York", "New York", "New York", "New York", "NY", "10001", "1840034016"),
                    City("", "US", 34.0836, -118.2004, "Los Angeles", "California", "Los Angeles", "California", "CA", "90031", "1840143899"),
                    City("", "US", 41.8375, -87.6866, "Chicago", "Illinois", "Chicago", "Illinois", "IL", "60608", "1840000494"),
                    City("", "US", 25.7840, -80.2101, "Miami", "Florida", "Miami", "Florida", "FL", "33136", "1840015149"),
                    City("", "US", 32.7935, -96.7667, "Dallas", "Texas", "Dallas", "Texas", "TX", "75226", "1840019440"),
                    City("", "US", 29.7860, -95.3885, "Houston", "Texas", "Houston", "Texas", "TX", "77007", "1840020925"),
                    City("", "US", 40.0077, -75.1339, "Philadelphia", "Pennsylvania", "Philadelphia", "Pennsylvania", "PA", "19143", "1840000673"),
                    City("", "US", 33.7628, -84.4220, "Atlanta", "Georgia", "Atlanta", "Georgia", "GA", "30314", "1840013660"),
                    City("", "US", 38.9047, -77.0163, "Washington", "District of Columbia", "Washington", "District of Columbia", "DC", "20003", "1840006060"),
                    City("", "US", 42.3188, -71.0852, "Boston", "Massachusetts", "Boston", "Massachusetts", "MA", "2119", "1840000455"),
                    City("", "US", 33.5722, -112.0892, "Phoenix", "Arizona", "Phoenix", "Arizona", "AZ", "85021", "1840020568"),
                    City("", "US", 42.3834, -83.1024, "Detroit", "Michigan", "Detroit", "Michigan", "MI", "48206", "1840003971"),
                    City("", "US", 47.6211, -122.3244, "Seattle", "Washington", "Seattle", "Washington", "WA", "98102", "1840021117"),
                    City("", "US", 37.7558, -122.4449, "San Francisco", "California", "San Francisco", "California", "CA", "94114", "1840021543"),
                    City("", "US", 32.8313, -117.1222, "San Diego", "California", "San Diego", "California", "CA", "92123", "1840021990"),
                    City("", "US", 44.9635, -93.2678, "Minneapolis", "Minnesota", "Minneapolis", "Minnesota", "MN", "55404", "1840007830"),
                    City("", "US", 27.9945, -82.4447, "Tampa", "Florida", "Tampa", "Florida", "FL", "33603", "1840015982"),
                    City("", "US", 39.7620, -104.8758, "Denver", "Colorado", "Denver", "Colorado", "CO", "80238", "1840018789"),
                    City("", "US", 30.3004, -97.7522, "Austin", "Texas", "Austin", "Texas", "TX", "78703", "1840019590"),
                    City("", "US", 45.5372, -122.6500, "Portland", "Oregon", "Portland", "Oregon", "OR", "97212", "1840019941")
                ));
        }
    }
}

/**
 * Maps a country code to a language string. Only MX, BR, KR, JP and ID are listed, and the values
 * are compared exactly as written, for example Korea yields "kr". Every other code, including
 * "CA", "AU" and "SG", gives "en".
 */
fun getLanguageForCountry(iso: String): String = when (iso) {
    "MX" -> "es"
    "BR" -> "pt_br"
    "KR" -> "kr"
    "JP" -> "jp"
    "ID" -> "id"
    else -> "en"
}
}
