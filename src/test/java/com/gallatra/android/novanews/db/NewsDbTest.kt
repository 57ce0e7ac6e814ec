/*
 * Checks the Room database NewsDb and its DAOs on Robolectric, using the instance from
 * NewsDb.getInstance, which is emptied before each test. Each test writes rows through one DAO and
 * reads them back through the same DAO or another. Together the cases pin down how saves merge
 * with stored rows, how the lists join the news table and sort, and how pushes, notices and push
 * configs are looked up. Two tests use the database's own machinery instead: one runs the open
 * delegate's schema check over the created tables, and the other rolls a file back to version 1
 * and reopens it so Room migrates it.
 */
package com.gallatra.android.novanews.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.util.performBlocking
import org.robolectric.RuntimeEnvironment
import app.db.dao.NewsDbOpenDelegate
import app.weather.WeatherRefresher
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.LocalPush
import com.gallatra.android.novanews.model.PushNewsRecord
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.TodayNews
import com.gallatra.android.novanews.model.election.ElectionNews
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsDbTest {
    /**
     * Set in setUp for each test. clearAllTables runs straight after, so rows written by an
     * earlier test cannot change the counts or orderings asserted here.
     */
    private lateinit var db: NewsDb

    @Before
    fun setUp() {
        db = NewsDb.getInstance(RuntimeEnvironment.getApplication())
        db.clearAllTables()
    }

    /**
     * Builds a News with only the fields these tests look at. objType is 0, the type
     * getReadHistory(1) keeps in the read-history test, and publishTime defaults to 1000.
     */
    private fun news(newsId: Long, title: String, publishTime: Long = 1000) = News().apply {
        this.newsId = newsId
        this.title = title
        this.publishTime = publishTime
        this.objType = 0
    }

    @Test
    fun schemaThatTheDatabaseCreatesPassesItsOwnValidation() {
        // performBlocking runs the block on a read-only connection outside a transaction.
        // onValidateSchema compares the tables found on that connection with the ones the open
        // delegate expects, and expectedFoundMsg puts both sides into the failure message.
        val result = performBlocking(db, true, false) { NewsDbOpenDelegate(db as NewsDb_Impl).onValidateSchema(it) }
        assertTrue(result.expectedFoundMsg, result.isValid)
    }

    @Test
    fun aVersionOneDatabaseMigratesToThreeAndKeepsItsNews() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Room opens lazily, so old.db is created at the current version by the first DAO call
        // below, not by build().
        val first = Room.databaseBuilder(app, NewsDb::class.java, "old.db").build()
        first.getLocalNewsDao().saveNews(news(3, "kept"))
        first.close()
        // Back to version 1: the columns that migrations 1→2 and 2→3 add are taken out again.
        SQLiteDatabase.openDatabase(app.getDatabasePath("old.db").path, null, SQLiteDatabase.OPEN_READWRITE).use { old ->
            old.execSQL("ALTER TABLE news DROP COLUMN media_type")
            for (column in listOf("media_icon", "safety_warning_msg", "lottery_list", "earthquake_info")) {
                old.execSQL("ALTER TABLE fcm_push DROP COLUMN $column")
            }
            // Setting the file's version back to 1 is what makes the next Room open run its
            // migrations; without it no migration would run over the stripped tables.
            old.version = 1
        }
        val migrated = Room.databaseBuilder(app, NewsDb::class.java, "old.db").build()
        // The row saved before the rollback must survive both migrations, and the file must end at
        // the version NewsDb_Impl was generated with.
        assertEquals("kept", migrated.getLocalNewsDao().getNewsByNewsId(3)!!.title)
        assertEquals(NewsDb_Impl.VERSION, migrated.openHelper.readableDatabase.version)
        migrated.close()
    }

    @Test
    fun saveNewsStoresOnceAndRefreshesKeepingLocalState() = runBlocking {
        val dao = db.getLocalNewsDao()
        dao.saveNews(news(7, "first"))
        dao.updateNewsRead(7)
        // Saving the same newsId a second time leaves one row, not two.
        dao.saveNews(news(7, "first"))
        assertEquals(1, dao.getNewsCount())

        // A newer copy replaces the text but keeps the read flag stored on the device.
        dao.saveNews(news(7, "edited").apply { updateTime = 5 })
        val stored = dao.getNewsByNewsId(7)!!
        assertEquals("edited", stored.title)
        assertEquals(1, stored.isRead)
        assertEquals(1, dao.getNewsCount())
        // A newsId that was never saved reads back as null.
        assertNull(dao.getNewsByNewsId(8))
    }

    @Test
    fun aRefreshNeverLowersTheStoredLikesAndDoesNotCountOtherReactionsAsLikes() = runBlocking {
        val dao = db.getLocalNewsDao()
        dao.saveNews(news(9, "first").apply { likeCount = 5; angryCount = 5 })
        dao.saveNews(news(9, "edited").apply { likeCount = 3; angryCount = 6 })
        val stored = dao.getNewsByNewsId(9)!!
        // Worked case: likes go 5 then 3 and stay 5; angry goes 5 then 6 and becomes 6; the title
        // takes the newer text.
        assertEquals(listOf("edited", 5, 6), listOf(stored.title, stored.likeCount, stored.angryCount))
    }

    @Test
    fun listTableJoinsItsNewsUnreadFirstWithTheListsResId() = runBlocking {
        val news = db.getLocalNewsDao()
        news.saveNews(news(1, "one"))
        news.saveNews(news(2, "two"))
        news.saveNews(news(3, "other group"))
        news.updateNewsRead(1)
        // Each TodayNews takes the news id, then the value loadTodayNews filters on, then the
        // resId. News 3 is stored under 1, so it stays out of the list asked for with 0.
        db.getReadingDao().insertTodayNews(listOf(TodayNews(1, 0, 11), TodayNews(2, 0, 12), TodayNews(3, 1, 13)))

        val today = db.getReadingDao().loadTodayNews(0)
        // News 1 was marked read, so unread news 2 comes first. Each row carries its own list
        // entry's resId: 12 for news 2 and 11 for news 1.
        assertEquals(listOf(2L, 1L), today.map { it.newsId })
        assertEquals(listOf(12, 11), today.map { it.resId })

        db.getReadingDao().deleteTodayNews()
        // Only the list rows go; the news rows stay, since the election list below still finds
        // news 3.
        assertTrue(db.getReadingDao().loadTodayNews(0).isEmpty())
        // The election lists: NewsDb_Impl builds their DAO through NewsDbDaoFactory.
        db.getVideoCacheDao().insertAll(listOf(ElectionNews(3, 5, 15)))
        assertEquals(listOf(3L), db.getVideoCacheDao().loadTop(5).map { it.newsId })
    }

    @Test
    fun pushesComeBackForTheirScreenStatusNewestFirst() = runBlocking {
        val pushes = db.getStatsDao()
        pushes.savePush(FcmPush(pushId = "a", timestamp = 1).apply { screenStatus = 1 })
        pushes.savePush(FcmPush(pushId = "b", timestamp = 3).apply { screenStatus = 0 })
        pushes.savePush(FcmPush(pushId = "c", timestamp = 2).apply { screenStatus = 2 })
        // Asked with 1, pushes of screen status 0 and 1 come back and status 2 does not. b
        // (timestamp 3) is newer than a (timestamp 1), so b comes first.
        assertEquals(listOf("b", "a"), pushes.markPushRead(1, true).map { it.pushId })

        pushes.removePush("b")
        assertEquals(listOf("a"), pushes.markPushRead(1, true).map { it.pushId })
        // A notice type to rank first goes before newer pushes of other types.
        pushes.savePush(FcmPush(noticeType = "7", pushId = "d", timestamp = 0).apply { screenStatus = 1 })
        // noticeTypeOrder is a global shared by all code, so finally sets it back to empty to keep
        // it from reordering other tests' pushes.
        WeatherRefresher.noticeTypeOrder = listOf("7")
        try {
            assertEquals(listOf("d", "a"), pushes.markPushRead(1, false).map { it.pushId })
        } finally {
            WeatherRefresher.noticeTypeOrder = emptyList()
        }

        val configs = db.getTodayDao()
        configs.insertAllLocal(listOf(PushConfig(pushType = "3", screenStatus = 0, isMute = 1)))
        // A config stored for screen status 0 is returned by the WithDefault lookup asked for
        // status 2, while the exact lookup for status 2 finds nothing.
        assertEquals(1, configs.getPushConfigWithDefault("3", 2)!!.isMute)
        assertNull(configs.getPushConfig("3", 2))
    }

    @Test
    fun aStoredNoticeIsNotOverwrittenAndItsFlagsUpdate() = runBlocking {
        val notices = db.getPushDao()
        notices.insertComments(listOf(Notice(id = 1, commentId = 9, replyId = 4, newsTitle = "first")))
        // Same id 1 again: the stored row keeps the title "first", as the query below checks.
        notices.insertComments(listOf(Notice(id = 1, commentId = 9, newsTitle = "again")))
        // The results of getReply(9, 4, 2) and getComment(1) are not used; the raw query below
        // reads what they leave in the row: notice_flag 2 and is_read 1.
        notices.getReply(9, 4, 2)
        notices.getComment(1)
        val row = performBlocking(db, true, false) { connection ->
            val stmt = connection.prepare("SELECT news_title, notice_flag, is_read FROM notice WHERE id = 1")
            // The statement is closed in finally, so it is released even when step or a getter
            // throws.
            try {
                stmt.step()
                Triple(stmt.getText(0), stmt.getLong(1), stmt.getLong(2))
            } finally {
                stmt.close()
            }
        }
        assertEquals(Triple("first", 2L, 1L), row)
    }

    @Test
    fun clearingThePushesRestartsTheirIdsAtOne() = runBlocking {
        val pushes = db.getStatsDao()
        pushes.savePush(FcmPush(pushId = "a", timestamp = 1).apply { screenStatus = 1 })
        pushes.loadPushes()
        pushes.clearPushes()
        pushes.savePush(FcmPush(pushId = "b", timestamp = 2).apply { screenStatus = 1 })
        // After clearPushes, push b gets id 1 rather than 2, so clearing restarts the table's ids
        // as well as removing its rows.
        assertEquals(listOf(1L), pushes.markPushRead(1, true).map { it.id })
    }

    @Test
    fun aShownLocalPushIsNotOfferedAgain() = runBlocking {
        db.getLocalNewsDao().saveNews(news(4, "local"))
        val pushes = db.getDailyHistoryDao()
        // LocalPush pairs news 4 with 3, the same value getUnshown is asked with below.
        pushes.insertLocalPush(LocalPush(4, 3))
        assertEquals(listOf(4L), pushes.getUnshown(3).map { it.newsId })
        // Once deleteById(4) removes the local push, news 4 is no longer offered.
        pushes.deleteById(4)
        assertTrue(pushes.getUnshown(3).isEmpty())
    }

    @Test
    fun anElectionListIsClearedByItsTypeOnly() = runBlocking {
        db.getLocalNewsDao().saveNews(news(3, "a"))
        db.getLocalNewsDao().saveNews(news(4, "b"))
        val lists = db.getVideoCacheDao()
        lists.insertAll(listOf(ElectionNews(3, 5, 15), ElectionNews(4, 6, 16)))
        // Only the rows of type 5 are removed; news 4 under type 6 stays listed.
        lists.deleteByType(5)
        assertTrue(lists.loadTop(5).isEmpty())
        assertEquals(listOf(4L), lists.loadTop(6).map { it.newsId })
    }

    @Test
    fun theReadHistoryLeavesOutTheExcludedTypeAndUnreadNews() = runBlocking {
        val dao = db.getLocalNewsDao()
        dao.saveNews(news(1, "read"))
        dao.saveNews(news(2, "video").apply { objType = 1 })
        dao.saveNews(news(3, "unread"))
        dao.updateNewsRead(1)
        dao.updateNewsRead(2)
        // News 2 is read but has objType 1, the excluded type passed in, and news 3 is unread, so
        // only news 1 is listed.
        assertEquals(listOf("read"), dao.getReadHistory(1).map { it.title })
    }

    @Test
    fun theLatestPushConfigOfATypeIsRead() = runBlocking {
        db.getTodayDao().insertAllLocal(listOf(PushConfig(pushType = "4", screenStatus = 2, isMute = 1)))
        // The one row saved for type 4 comes back with its screenStatus 2 and isMute 1.
        assertEquals(listOf(2 to 1), db.getTodayDao().getLatestPushConfig("4").map { it.screenStatus to it.isMute })
    }

    @Test
    fun theBadgeCountsUnreadNewsOfOtherPushTypes() = runBlocking {
        db.getLocalNewsDao().saveNews(news(5, "badge"))
        db.getLocalNewsDao().saveNews(news(6, "same type"))
        val records = db.getTopicDao()
        records.insertPushNewsRecord(PushNewsRecord(5, type = "local").apply { badgeShown = 1 })
        records.insertPushNewsRecord(PushNewsRecord(6, type = "resident_push").apply { badgeShown = 1 })
        // Both records have badgeShown 1, one of each type. With resident_push passed, the call
        // returns 1: the record of the other type.
        assertEquals(1, records.deletePushNewsRecord("resident_push"))
    }
}
