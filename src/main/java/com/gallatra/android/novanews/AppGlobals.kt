package com.gallatra.android.novanews

/** The app's state flags under the name that the update check reads them by. */
typealias AppGlobals = NewsApplication
