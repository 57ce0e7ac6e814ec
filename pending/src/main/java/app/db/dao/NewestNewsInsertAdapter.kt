package app.db.dao

import com.gallatra.android.novanews.model.NewestNews
import k4.g_2
import s4.d_2

class NewestNewsInsertAdapter : g_2<NewestNews>() {
    override fun a(statement: d_2, entity: NewestNews) {
        statement.b(1, entity.newsId.toLong())
        statement.b(2, entity.isHot.toLong())
        // isShow is stored as 1 or 0.
        statement.b(3, (if (entity.isShow) 1 else 0).toLong())
        statement.b(4, entity.resId.toLong())
    }

    override fun b(): String {
        // res_id goes in as given, without nullif, and OR REPLACE overwrites a clashing row.
        return "INSERT OR REPLACE INTO `newest_news` (`news_id`,`is_hot`,`is_show`,`res_id`) VALUES (?,?,?,?)"
    }
}
