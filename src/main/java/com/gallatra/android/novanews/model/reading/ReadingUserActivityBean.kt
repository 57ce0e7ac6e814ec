package com.gallatra.android.novanews.model.reading

/** The user's part in a reading campaign, handed to the status view's claim. */
class ReadingUserActivityBean
