package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The names of the events that are not to be reported: remote switch "sent_events", comma-separated. */
fun getSentEvents(): List<String> =
    FirebaseRemoteConfig.getInstance().getString("sent_events").split(',').map { it.trim() }.filter { it.isNotEmpty() }
