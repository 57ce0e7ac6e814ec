package app.video

import com.gallatra.android.novanews.db.NewsDb

/** Holds the app database for the video news once it is built (ActionDispatcher2 11 hands it over). */
class NewsVideoHolder {
    var db: NewsDb? = null
}
