package com.gallatra.android.novanews.network.rsp

/** The answer to api/user/updatePreference: the user with the categories saved. */
class PreferenceRes(val user: User)
