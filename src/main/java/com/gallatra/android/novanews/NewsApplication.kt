package com.gallatra.android.novanews

import android.app.Application

/**
 * The app's Application, named in the manifest. Its start work grows with the parts that need it.
 */
class NewsApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        /** The running application, under the name that most callers use. */
        @JvmStatic
        lateinit var appContext: NewsApplication
            private set
    }
}
