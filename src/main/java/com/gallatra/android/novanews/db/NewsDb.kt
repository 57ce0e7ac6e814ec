package com.gallatra.android.novanews.db

import android.content.Context
import app.db.dao.CommentDao
import app.db.dao.CommentDao2
import app.db.dao.DetailNewsDao
import app.db.dao.ElectionScheduleDao
import app.db.dao.FavorDao2
import app.db.dao.FcmPushDao
import app.db.dao.HeadlinesNewsDao
import app.db.dao.LocalNewsDao
import app.db.dao.LocalPushDao
import app.db.dao.MediaNewsDao
import app.db.dao.NewsBatchDao
import app.db.dao.NewsCacheDao
import app.db.dao.NewsDao2
import app.db.dao.NewsDao3
import app.db.dao.NewsListDao
import app.db.dao.NewsListDao2
import app.db.dao.NewsMediaDaoContract
import app.db.dao.NewsReadDao
import app.db.dao.PopRecommendShowNewsDao
import app.db.dao.PostFeedDao
import app.db.dao.PushConfigDao
import app.db.dao.PushConfigDao2
import app.db.dao.PushNewsRecordDao
import app.db.dao.ReadingReportsDao
import app.db.dao.SearchHistoryDao
import app.db.dao.TodayNewsDao
import app.db.dao.TopNewsDao
import app.db.dao.VideoNewsDao
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.dao.NewsStateDao
import kotlinx.coroutines.sync.Mutex

/**
 * Each accessor returns one DAO. NewsDb_Impl implements them all, so a new accessor needs a
 * matching override there.
 */
abstract class NewsDb : RoomDatabase() {

    abstract fun getNewsListDao(): NewsListDao

    abstract fun getFavoriteDao(): NewsDao2

    abstract fun getSearchDao(): NewsReadDao

    abstract fun getReadingDao(): TodayNewsDao

    abstract fun getMediaDao(): HeadlinesNewsDao

    abstract fun getSettingsDao(): LocalNewsDao

    abstract fun getElectionDao(): NewsStateDao

    abstract fun getLocalNewsDao(): NewsDao

    abstract fun getCacheDao(): NewsCacheDao

    abstract fun getImageDao(): NewsDao3

    abstract fun getDownloadDao(): CommentDao

    abstract fun getOfflineDao(): ReadingReportsDao

    abstract fun getCommentDao(): NewsMediaDaoContract

    abstract fun getFollowDao(): MediaNewsDao

    abstract fun getTopicDao(): PushNewsRecordDao

    abstract fun getDailyHistoryDao(): LocalPushDao

    abstract fun getPushDao(): CommentDao2

    abstract fun getNoticeDao(): PushConfigDao

    abstract fun getPushConfigDao(): TopNewsDao

    abstract fun getRelateDao(): VideoNewsDao

    abstract fun getHttpDao(): NewsBatchDao

    abstract fun getVideoCacheDao(): NewsListDao2

    abstract fun getReaderDao(): ElectionScheduleDao

    abstract fun getFcmPushDao(): SearchHistoryDao

    abstract fun getStatsDao(): FcmPushDao

    abstract fun getSyncDao(): FavorDao2

    abstract fun getTodayDao(): PushConfigDao2

    abstract fun getForYouDao(): DetailNewsDao

    abstract fun getNewestDao(): PostFeedDao

    abstract fun getSearchNewsDao(): PopRecommendShowNewsDao

    /** The deep-link recommendations (pop_recommend_news), under the name the feed uses. */
    fun deepLinkNewsDao(): PopRecommendShowNewsDao = getSearchNewsDao()

    /** The topic lists (topic_news), under the name the topic page uses. */
    fun commentDao(): NewsStateDao = getElectionDao()

    /** Today's cached news dropped, as a logout does (MeViewModel). */
    suspend fun clearToadyCache() = getReadingDao().clearTodayNews()

    /** The shown pushes' records, under the name a logout (MeViewModel) clears their badges by. */
    fun feedRecordDao(): PushNewsRecordDao = getTopicDao()

    companion object {
        /**
         * Volatile makes a database stored by one thread visible to the unlocked check in other
         * threads.
         */
        @Volatile
        private var instance: NewsDb? = null

        /** Serializes NewsDao.insertOrUpdate's lookup-then-write. */
        val mutex: Mutex = Mutex()

        /** The database of the running application (callers that hold no context). */
        fun getInstance(): NewsDb = getInstance(com.gallatra.android.novanews.NewsApplication.appContext)

        fun getInstance(context: Context): NewsDb {
            // The field is read once into a local, so the null check and the return see the same
            // reference.
            val temp = instance
            if (temp != null) {
                return temp
            }
            // Only the first callers reach this lock. Once the database exists, every call returns
            // on the fast path above.
            synchronized(this) {
                // Another caller may have built the database while this one waited for the lock
                instance?.let { return it }
                // Every caller shares this one database file, "news.db".
                val db = Room.databaseBuilder(context, NewsDb::class.java, "news.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration(true)
                    .build()
                // The field is set only after the builder has finished, so the fast path never
                // sees an unfinished instance.
                instance = db
                return db
            }
        }
    }

    /** The favourites kept on the device, as VideoPagerAdapter reads a video's collect state. */
    fun userNewsCollectionDao(): FavorDao2 = getSyncDao()
}
