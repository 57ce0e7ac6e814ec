package com.gallatra.android.novanews.ui.home.video

/** The news kept on the device, as the video pages name it. */
typealias DbNewsRepository = app.repository.db.DbNewsRepository
