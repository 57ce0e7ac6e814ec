package com.gallatra.android.novanews.ui

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import android.view.View
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, for at most ten seconds (the screen tests' wait for the backend and the app's work). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Measures and lays [view] out at a phone screen's size, so that its list makes its rows. */
fun layOut(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
}

/** Points the app's requests at a port nothing listens on: the backend out of reach. */
fun backendOutOfReach() {
    System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
    UserServiceHolder.cachedService = null
}

/** Runs [block] with the app's requests on a backend replacement of its own (its argument), stopped at the end. */
fun withBackend(block: (NewsBackend) -> Unit) {
    val backend = NewsBackend().start()
    System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
    UserServiceHolder.cachedService = null
    try {
        block(backend)
    } finally {
        backend.stop()
    }
}
