// Stand-in for the geolocator plugin's permission level (com.baseflow geolocator, not served).
// Ordered from least to most, so callers compare levels with < and >=.
package permission

enum class LocationPermission { denied, deniedForever, whileInUse, always }
