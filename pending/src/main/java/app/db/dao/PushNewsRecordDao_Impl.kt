package app.db.dao

import app.callbacks.CallbackDispatcher
import app.cardnews.SpacingDecoration
import app.election.holder.ActionCloseListener
import app.election.holder.CandidateClick
import app.push.LoadPushNewsRecordsCallable
import com.gallatra.android.novanews.model.PushNewsRecord
import k4.g_2
import k4.s_2
import q4.b_2
import s4.d_2

/**
 * 推送新闻记录DAO实现类
 * 作用：实现PushNewsRecordDao接口，处理push_news_record表的数据库操作
 */
class PushNewsRecordDao_Impl(
    val db: s_2
) : PushNewsRecordDao {
    // 插入适配器
    val pushNewsRecordInsertAdapter = PushNewsRecordInsertAdapter()

    /**
     * 推送新闻记录插入适配器
     */
    class PushNewsRecordInsertAdapter : g_2<PushNewsRecord>() {
        // Sixteen bindings in the column order of b(); userContentJson fills user_content and
        // electionContentJson fills election_content.
        override fun a(statement: d_2, entity: PushNewsRecord) {
            statement.b(1, entity.newsId.toLong())  // 新闻ID
            statement.m(2, entity.title)  // 标题
            statement.m(3, entity.content)  // 推送内容
            statement.m(4, entity.imgUrl)  // 图片地址
            statement.b(5, entity.commentCount.toLong())  // 评论数
            statement.m(6, entity.newsType)  // 新闻类型
            statement.m(7, entity.type)  // 类型
            statement.b(8, entity.pushShowTime)  // 推送显示时间
            statement.b(9, entity.badgeShown.toLong())  // 角标是否已显示
            statement.b(10, entity.objType.toLong())  // 对象类型
            statement.m(11, entity.mediaName)  // 媒体名称
            statement.m(12, entity.likeCount)  // 点赞数
            statement.m(13, entity.readCount)  // 阅读数
            statement.m(14, entity.userContentJson)  // 用户JSON
            statement.m(15, entity.electionContentJson)  // 选举JSON
            statement.b(16, entity.id.toLong())  // id字段
        }

        override fun b(): String {
            // id is the only value wrapped in nullif, so an id of 0 is stored as NULL; OR REPLACE
            // overwrites a clashing row.
            return "INSERT OR REPLACE INTO `push_news_record` (`news_id`,`title`,`content`,`img_url`,`comment_count`,`news_type`,`type`,`push_show_time`,`badge_shown`,`obj_type`,`media_name`,`like_count`,`read_count`,`user_content`,`election_content`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
        }
    }

    /**
     * 插入推送新闻记录（写操作，在事务中执行）
     * @param record 推送新闻记录实体
     */
    override suspend fun insertPushNewsRecord(record: PushNewsRecord) {
        b_2.d(db, CandidateClick(8, this, record), false, true)
    }

    /**
     * 同步写操作，在事务中执行
     */
    override fun clearPushNewsRecords() {
        // Not a suspend function, so it can be called outside a coroutine.
        b_2.c(db, false, true, CallbackDispatcher(6))
    }

    /**
     * 挂起写操作，在事务中执行
     */
    override suspend fun loadPushNewsRecords() {
        b_2.d(db, LoadPushNewsRecordsCallable(7), false, true)
    }

    /**
     * 按新闻ID查询推送记录（只读查询）
     * @param newsId 新闻ID
     */
    override suspend fun deletePushNewsRecord(newsId: String): Any? = b_2.d(
        db, SpacingDecoration(newsId, 21), true, false
    )

    /**
     * 同步写操作，在事务中执行
     */
    override fun resetPushNewsRecords() {
        // Not a suspend function, so it can be called outside a coroutine; it passes the same
        // flags as clearPushNewsRecords.
        b_2.c(db, false, true, ActionCloseListener(4))
    }
}
