package app.actions2

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb

/** Opens the app's database on first use, as a `lazy(DbLazyInitializer())` asks for it. */
class DbLazyInitializer : () -> NewsDb {
    override fun invoke(): NewsDb = NewsDb.getInstance(NewsApplication.appContext)
}
