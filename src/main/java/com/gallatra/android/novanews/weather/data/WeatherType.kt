/*
 * Declares weather-condition codes as top-level string constants. They are grouped roughly into
 * clear and cloudy skies, fog and frozen precipitation, rain, airborne particles and storms, and
 * mixed sky-to-precipitation conditions. Every value is lowercase, with underscores between words.
 */
package com.gallatra.android.novanews.weather.data

const val CODE_CLEAR = "clear"
const val CODE_CLEAR_MOSTLY = "mostly_clear"
const val CODE_COLD = "cold"
const val CODE_HOT = "hot"
const val CODE_CLOUDY = "cloudy"
const val CODE_CLOUDY_MOSTLY = "mostly_cloudy"
const val CODE_CLOUDY_PARTLY = "partly_cloudy"
const val CODE_INTERMITTENT_CLOUDS = "intermittent_clouds"
const val CODE_DREARY = "dreary"


/**
 * Fog, freezing, icy and snowy conditions, where light and heavy variants are separate values
 * rather than modifiers of a base code.
 */
const val CODE_FOG = "fog"
const val CODE_FOG_LIGHT = "fog_light"
const val CODE_FREEZING_DRIZZLE = "freezing_drizzle"
const val CODE_FREEZING_RAIN = "freezing_rain"
const val CODE_FREEZING_RAIN_HEAVY = "freezing_rain_heavy"
const val CODE_FREEZING_RAIN_LIGHT = "freezing_rain_light"
const val CODE_ICE = "ice"
const val CODE_ICE_PELLETS = "ice_pellets"
const val CODE_ICE_PELLETS_HEAVY = "ice_pellets_heavy"
const val CODE_ICE_PELLETS_LIGHT = "ice_pellets_light"
const val CODE_FLURRIES = "flurries"
const val CODE_SNOW = "snow"
const val CODE_SNOW_HEAVY = "snow_heavy"
const val CODE_SNOW_LIGHT = "snow_light"
const val CODE_SQUALL = "squall"
const val CODE_RAIN_AND_SNOW = "rain_and_snow"

const val CODE_DRIZZLE = "drizzle"
const val CODE_RAIN = "rain"
const val CODE_RAIN_LIGHT= "rain_light"
const val CODE_RAIN_HEAVY = "rain_heavy"
const val CODE_SHOWERS = "showers"
const val CODE_HAZY_SUNSHINE = "hazy_sunshine"

const val CODE_DUST = "dust"
const val CODE_ASH = "ash"
const val CODE_SAND = "sand"
/**
 * The value is "tstorm", not "thunder", so a code string must use that spelling to equal this
 * constant.
 */
const val CODE_THUNDER = "tstorm"
const val CODE_TORNADO = "tornado"
/**
 * Codes for a sky condition changing to precipitation or storms, written as "<from>_to_<to>".
 */
const val CODE_PARTLY_SUNNY_TO_SHOWERS = "partly_sunny_to_showers"
const val CODE_PARTLY_SUNNY_TO_FLURRIES = "partly_sunny_to_flurries"
const val CODE_PARTLY_SUNNY = "partly_sunny"
const val CODE_PARTLY_SUNNY_TO_STORMS = "partly_sunny_to_storms"

const val CODE_MOSTLY_CLOUDY_TO_FLURRIES = "mostly_cloudy_to_flurries"
const val CODE_MOSTLY_CLOUDY_TO_SHOWERS = "mostly_cloudy_to_showers"

const val CODE_MOSTLY_CLOUDY_TO_STORMS = "mostly_cloudy_to_storms"
const val CODE_MOSTLY_CLOUDY_TO_SNOW = "mostly_cloudy_to_snow"

const val CODE_WINDY = "windy"
