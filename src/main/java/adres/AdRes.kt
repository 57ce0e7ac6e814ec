package adres

import com.bumptech.glide.Glide
import com.gallatra.android.novanews.NewsApplication

/** The pictures (news and ad images) that the app holds in memory while it shows them. */
object AdRes {
    /** Drops them when the app goes to the background; they are loaded again when shown. */
    fun releaseAll() {
        Glide.get(NewsApplication.appContext).clearMemory()
    }
}
