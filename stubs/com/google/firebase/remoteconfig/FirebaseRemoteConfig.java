package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (not served): no console is reached, so no key has a value
 * and each reads as Remote Config's static default, "".
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }
}
