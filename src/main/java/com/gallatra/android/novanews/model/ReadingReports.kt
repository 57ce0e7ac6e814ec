package com.gallatra.android.novanews.model

/** A row of the reading_reports table. */
class ReadingReports(val newsId: Long) {
    var id: Long = 0
}
