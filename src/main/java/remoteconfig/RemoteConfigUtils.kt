package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The app's remote switches, read from Firebase Remote Config. */
object RemoteConfigUtils {
    /** The switch's value; a switch the console never set reads as "". */
    @JvmStatic
    fun getString(key: String): String? = FirebaseRemoteConfig.getInstance().getString(key)
}
