// Stand-in for the Flutter geolocator plugin's error (com.baseflow geolocator, not served):
// thrown when the app's manifest declares no location permission.
package com.baseflow.geolocator.errors

class PermissionUndefinedException : Exception("No location permissions are defined in the manifest")
