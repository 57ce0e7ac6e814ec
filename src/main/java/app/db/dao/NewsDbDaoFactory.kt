/*
 * When invoked, returns the object that index selects: index 0 gives an ElectionNewsDao_Impl over
 * db, and any other index gives a new AppUtils.
 */
package app.db.dao

import app.util.AppUtils
import com.gallatra.android.novanews.db.NewsDb_Impl

// 按index创建对应的DAO实例
class NewsDbDaoFactory(
    val db: NewsDb_Impl,
    val index: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val version = NewsDb_Impl.VERSION
                ElectionNewsDao_Impl(db)
            }

            else -> {
                val version = NewsDb_Impl.VERSION
                val utils = AppUtils()
                NewestNewsInsertAdapter()
                utils
            }
        }
    }
}
