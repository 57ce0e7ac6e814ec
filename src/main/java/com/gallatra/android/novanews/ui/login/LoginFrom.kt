package com.gallatra.android.novanews.ui.login

/** The page that opened the sign-in page (extra_key_from), as its events name it. */
enum class LoginFrom(val value: String) {
    Post("Post");

    val from: String get() = value

    val fromName: String get() = value
}
