/*
 * Maintains the notice table through Room's performSuspending, with every change run in a write
 * transaction. Single-statement changes run inline, and the flag updates are handed over as
 * separate connection blocks. New notices go through an insert adapter that uses INSERT OR IGNORE.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.Notice

internal class NoticeDaoImpl(
  val database: RoomDatabase
) : CommentDao2 {
  val insertionAdapter: EntityInsertAdapter<Notice>

  init {
    insertionAdapter = object : EntityInsertAdapter<Notice>() {
      // When a new row conflicts with a stored one, the stored row, including its is_read, is kept
      // and the new one is skipped.
      override fun createQuery(): String = "INSERT OR IGNORE INTO `notice` (`id`,`news_id`,`comment_id`,`reply_id`,`news_img`,`news_title`,`from_user_name`,`from_user_head_url`,`from_user_account_type`,`type`,`obj_type`,`create_time`,`notice_flag`,`is_read`,`notice_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: Notice) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.newsId)
        statement.bindLong(3, entity.commentId)
        statement.bindLong(4, entity.replyId)
        // news_img is the only nullable field bound here, so it alone needs a NULL branch.
        val _tmpNewsImg: String? = entity.newsImg
        if (_tmpNewsImg == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNewsImg)
        }
        statement.bindText(6, entity.newsTitle)
        statement.bindText(7, entity.fromUserName)
        statement.bindText(8, entity.fromUserHeaderUrl)
        // Int fields are widened to Long for bindLong, which never changes their value.
        statement.bindLong(9, entity.fromUserAccountType.toLong())
        statement.bindLong(10, entity.type.toLong())
        statement.bindLong(11, entity.objType.toLong())
        statement.bindLong(12, entity.createTime)
        statement.bindLong(13, entity.noticeFlag.toLong())
        statement.bindLong(14, entity.isRead.toLong())
        statement.bindLong(15, entity.noticeType.toLong())
      }
    }
  }

  /**
   * Sets is_read to 1 on the notice with this id; an unknown id updates nothing.
   */
  override suspend fun getComment(id: Long) {
    performSuspending(database, false, true) { it.execute("UPDATE notice SET is_read = 1 WHERE id = ?", id) }
  }

  override suspend fun getCommentPage(commentId: Long, noticeFlag: Int) {
    // Sets notice_flag on every notice of the comment, through NoticeFlagUpdate.
    performSuspending(database, false, true, NoticeFlagUpdate(noticeFlag, commentId))
  }

  override suspend fun getReply(commentId: Long, replyId: Long, noticeFlag: Int) {
    performSuspending(database, false, true, NoticeFlagUpdater(noticeFlag, commentId, replyId))
  }

  override suspend fun deleteComment(commentId: Long) {
    // Removes every notice tied to the comment in one statement.
    performSuspending(database, false, true) { it.execute("DELETE FROM notice WHERE comment_id = ?", commentId) }
  }

  override suspend fun insertComments(comments: List<Notice>) {
    performSuspending(database, false, true, app.ui.listeners.ActionDispatcher(8, this, comments))
  }
}
