package app.callbacks

/** Who opened the country guide: the new user's guide, the settings, a city choice or the location guide. */
enum class GuideSource { GUIDE, SETTING, CITY_CHOOSE, LOCATION_GUIDE }
