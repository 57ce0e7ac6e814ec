package app.actions

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb

/** The app's database, for the screens that open it themselves. */
object NewsDbFactory {
    fun create(): NewsDb = NewsDb.getInstance(NewsApplication.appContext)
}
