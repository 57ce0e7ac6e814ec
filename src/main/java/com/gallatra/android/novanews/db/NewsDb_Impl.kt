/*
 * Supplies the concrete NewsDb that Room's databaseBuilder in NewsDb.getInstance resolves by the
 * _Impl suffix, so the singleton the app holds is an instance of this class. Each of the 30 DAO
 * getters returns the value of its own Lazy field, so each DAO is built on first use and then
 * reused for the life of the database. While building the database, Room calls createOpenDelegate,
 * createAutoMigrations and createInvalidationTracker, and the open delegate calls
 * initInvalidationTracker once a connection exists. One TABLES list drives both change tracking
 * and clearAllTables.
 */
package com.gallatra.android.novanews.db

import androidx.room.InvalidationTracker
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
import app.db.dao.NewsDao2
import app.db.dao.NewsDao3
import app.db.dao.NewsDbOpenDelegate
import app.db.dao.NewsListDao
import app.db.dao.NewsListDao2
import app.db.dao.NewsMediaDaoContract
import app.db.dao.NewsMediaTypeMigration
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
import app.db.dao.CityNewsDao
import app.db.dao.CommentRecordDaoImpl
import app.db.dao.DailyHistoryNewsDaoImpl
import app.db.dao.DetailNewsReqRecordDaoImpl
import app.db.dao.NewsDbDaoFactory
import app.db.dao.ElectionScheduleDao_Impl
import app.db.dao.FcmPushDao2
import app.db.dao.FollowNewsDao
import app.db.dao.ForyouNewsDaoImpl
import app.db.dao.HeadlinesNewsDaoImpl
import app.db.dao.LocalNewsDaoImpl
import app.db.dao.MediaNewsDao_Impl
import app.db.dao.NewsDaoImpl
import app.db.dao.NewsMediaDao
import app.db.dao.NoticeDaoImpl
import app.db.dao.PreferenceNewsDaoImpl
import app.db.dao.PushConfigDao_Impl
import app.db.dao.PushNewsRecordDao_Impl
import app.db.dao.ReadingReportsDaoImpl
import app.db.dao.ResidentPushDao
import app.db.dao.SearchNewsDao
import app.db.dao.SearchVideoNewsDaoImpl
import app.db.dao.TodayNewsDaoImpl
import app.db.dao.TopNewsDaoImpl
import app.db.dao.TopicNewsDaoImpl
import app.db.dao.VideoNewsDaoImpl
import androidx.room.RoomOpenDelegate
import app.db.dao.NewsCacheDao
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.db.dao.FcmPushMediaIconMigration
import app.db.dao.NewsStateDao
import kotlin.reflect.KClass

class NewsDb_Impl : NewsDb() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to a getter still build
     * only one DAO per field; field names don't match their getters, and this one backs
     * getForYouDao.
     */
    private val _newsListDao: Lazy<DetailNewsDao> = lazy { PreferenceNewsDaoImpl(this) }

    private val _noticeRecordDao: Lazy<NewsMediaDaoContract> = lazy { NewsMediaDao(this) }

    private val _pushDao: Lazy<CommentDao2> = lazy { NoticeDaoImpl(this) }

    private val _pushReadDao: Lazy<PushNewsRecordDao> = lazy { PushNewsRecordDao_Impl(this) }

    private val _smartDao: Lazy<HeadlinesNewsDao> = lazy { HeadlinesNewsDaoImpl(this) }

    /**
     * The initializer is a ResultProvider object cast to a no-argument function. The cast to
     * Function0 is checked when the field is initialised, but the DAO return type is erased, so a
     * different result type would only fail where getSearchNewsDao returns it.
     */
    private val _searchNewsDao: Lazy<PopRecommendShowNewsDao> = lazy(app.action.ResultProvider(this, 10) as () -> PopRecommendShowNewsDao)

    private val _videoRecordDao: Lazy<NewsStateDao> = lazy { TopicNewsDaoImpl(this) }

    private val _httpDao: Lazy<NewsDao> = lazy { NewsDaoImpl(this) }

    private val _readingDao: Lazy<TodayNewsDao> = lazy { TodayNewsDaoImpl(this) }

    private val _newsVoucherDao: Lazy<NewsListDao> = lazy { SearchNewsDao(this) }

    private val _onDeviceDao: Lazy<ReadingReportsDao> = lazy { ReadingReportsDaoImpl(this) }

    private val _fcmPushDao: Lazy<FcmPushDao> = lazy { FcmPushDao2(this) }

    private val _dailyHistoryDao: Lazy<ElectionScheduleDao> = lazy { ElectionScheduleDao_Impl(this) }

    private val _cacheDao: Lazy<LocalNewsDao> = lazy { LocalNewsDaoImpl(this) }

    private val _gunDao: Lazy<PushConfigDao> = lazy { ResidentPushDao(this) }


    private val _newsDao: Lazy<NewsDao2> = lazy { FollowNewsDao(this) }


    private val _newsRecordDao: Lazy<NewsReadDao> = lazy { ForyouNewsDaoImpl(this) }

    private val _taskDao: Lazy<NewsBatchDao> = lazy { DetailNewsReqRecordDaoImpl(this) }


    /**
     * Same pattern as _searchNewsDao: a DispatchFunction0 object serves as the initializer, and
     * the getter that reads it is getSyncDao.
     */
    private val _newestDao: Lazy<FavorDao2> = lazy(app.callbacks.DispatchFunction0(this, 6) as () -> FavorDao2)

    private val _storeDao: Lazy<VideoNewsDao> = lazy { VideoNewsDaoImpl(this) }

    private val _newsLabelDao: Lazy<SearchHistoryDao> = lazy { SearchVideoNewsDaoImpl(this) }

    private val _pushConfigDao: Lazy<MediaNewsDao> = lazy { MediaNewsDao_Impl(this) }

    private val _newsRemoveDao: Lazy<PushConfigDao2> = lazy { PushConfigDao_Impl(this) }

    private val _commentDao: Lazy<NewsCacheDao> = lazy { CityNewsDao(this) }

    /**
     * A SwitchFunction0 object serves as the initializer; getDailyHistoryDao reads it.
     */
    private val _localPushDao: Lazy<LocalPushDao> = lazy(app.action.SwitchFunction0(this, 13) as () -> LocalPushDao)

    /**
     * NewsDbDaoFactory with argument 0 serves as the initializer; the suppression covers the
     * unchecked cast to a function type.
     */
    @Suppress("UNCHECKED_CAST")
    private val _videoCacheDao: Lazy<NewsListDao2> = lazy(NewsDbDaoFactory(this, 0) as () -> NewsListDao2)

    /**
     * A ViewProvider object serves as the initializer; getNewestDao reads it.
     */
    private val _postFeedDao: Lazy<PostFeedDao> = lazy(app.action.ViewProvider(this, 5) as () -> PostFeedDao)

    private val _offlineDao: Lazy<TopNewsDao> = lazy { TopNewsDaoImpl(this) }

    private val _newsRelatedDao: Lazy<CommentDao> = lazy { CommentRecordDaoImpl(this) }

    private val _imageDao: Lazy<NewsDao3> = lazy { DailyHistoryNewsDaoImpl(this) }

    override fun getFavoriteDao(): NewsDao2 {
        return _newsDao.value
    }

    override fun getSearchDao(): NewsReadDao {
        return _newsRecordDao.value
    }

    /**
     * NewsDb.clearToadyCache goes through this getter, so a logout builds TodayNewsDaoImpl if no
     * earlier caller has built it.
     */
    override fun getReadingDao(): TodayNewsDao {
        return _readingDao.value
    }

    override fun getMediaDao(): HeadlinesNewsDao {
        return _smartDao.value
    }

    override fun getSettingsDao(): LocalNewsDao {
        return _cacheDao.value
    }

    /**
     * NewsDb.commentDao is an alias of this getter, so the topic page and any election caller
     * share one TopicNewsDaoImpl.
     */
    override fun getElectionDao(): NewsStateDao {
        return _videoRecordDao.value
    }

    /**
     * This returns the NewsDaoImpl whose insertOrUpdate lookup-then-write is serialized by
     * NewsDb.mutex, and that mutex is shared by every database instance.
     */
    override fun getLocalNewsDao(): NewsDao {
        return _httpDao.value
    }

    override fun getCacheDao(): NewsCacheDao {
        return _commentDao.value
    }

    override fun getImageDao(): NewsDao3 {
        return _imageDao.value
    }

    override fun getDownloadDao(): CommentDao {
        return _newsRelatedDao.value
    }

    override fun getOfflineDao(): ReadingReportsDao {
        return _onDeviceDao.value
    }

    override fun getCommentDao(): NewsMediaDaoContract {
        return _noticeRecordDao.value
    }

    override fun getFollowDao(): MediaNewsDao {
        return _pushConfigDao.value
    }

    /**
     * NewsDb.feedRecordDao also ends here, so a logout clears badges through this same
     * PushNewsRecordDao_Impl.
     */
    override fun getTopicDao(): PushNewsRecordDao {
        return _pushReadDao.value
    }

    override fun getDailyHistoryDao(): LocalPushDao {
        return _localPushDao.value
    }

    override fun getPushDao(): CommentDao2 {
        return _pushDao.value
    }

    override fun getNoticeDao(): PushConfigDao {
        return _gunDao.value
    }

    override fun getPushConfigDao(): TopNewsDao {
        return _offlineDao.value
    }

    override fun getRelateDao(): VideoNewsDao {
        return _storeDao.value
    }

    override fun getHttpDao(): NewsBatchDao {
        return _taskDao.value
    }

    override fun getVideoCacheDao(): NewsListDao2 {
        return _videoCacheDao.value
    }

    override fun getReaderDao(): ElectionScheduleDao {
        return _dailyHistoryDao.value
    }

    override fun getFcmPushDao(): SearchHistoryDao {
        return _newsLabelDao.value
    }

    override fun getNewsListDao(): NewsListDao {
        return _newsVoucherDao.value
    }

    override fun getStatsDao(): FcmPushDao {
        return _fcmPushDao.value
    }

    /**
     * NewsDb.userNewsCollectionDao also ends here, so VideoPagerAdapter's favourite reads use this
     * same DAO.
     */
    override fun getSyncDao(): FavorDao2 {
        return _newestDao.value
    }

    override fun getTodayDao(): PushConfigDao2 {
        return _newsRemoveDao.value
    }

    override fun getForYouDao(): DetailNewsDao {
        return _newsListDao.value
    }

    override fun getNewestDao(): PostFeedDao {
        return _postFeedDao.value
    }

    /**
     * NewsDb.deepLinkNewsDao delegates here, so the deep-link feed and this getter share one DAO.
     */
    override fun getSearchNewsDao(): PopRecommendShowNewsDao {
        return _searchNewsDao.value
    }

    /**
     * The two migrations chain 1→2→3 to reach VERSION 3. For example, a version-1 file runs
     * FcmPushMediaIconMigration and then NewsMediaTypeMigration. The specs map is not read, which
     * matches the empty set returned by getRequiredAutoMigrationSpecClasses.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val checks = arrayListOf<Migration>()
        checks.add(FcmPushMediaIconMigration(1, 2))
        checks.add(NewsMediaTypeMigration(2, 3))
        return checks
    }

    /**
     * Both maps stay empty, so no table is aliased and no view is tracked. Observers are notified
     * only for the names listed in TABLES.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        val valuesMap = mutableMapOf<String, String>()
        val entitiesMap = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, valuesMap, entitiesMap, *TABLES)
    }

    /**
     * The delegate is given this database so that, once the connection is open, it can call
     * initInvalidationTracker.
     */
    public override fun createOpenDelegate(): RoomOpenDelegate {
        return NewsDbOpenDelegate(this)
    }

    /** Lets the open delegate start the invalidation tracker once the database is open. */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        // Until this runs, the tracker has no connection to watch, so no invalidation reaches
        // observers.
        internalInitInvalidationTracker(connection)
    }

    /**
     * The false argument tells performClear that no foreign keys need deferring. Rows in every
     * table named in TABLES are deleted, and the schema is kept.
     */
    override fun clearAllTables() {
        performClear(false, *TABLES)
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val autoMigrationSpecs = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return autoMigrationSpecs
    }

    /**
     * One entry per DAO class, each mapped to an empty list. LinkedHashMap keeps these entries in
     * insertion order.
     */
    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // The keys are the DAO interface types, one for each of the 30 types the getters return,
        // rather than the implementation classes.
        map.put(DetailNewsDao::class, emptyList())
        map.put(NewsMediaDaoContract::class, emptyList())
        map.put(CommentDao2::class, emptyList())
        map.put(PushNewsRecordDao::class, emptyList())
        map.put(HeadlinesNewsDao::class, emptyList())
        map.put(PopRecommendShowNewsDao::class, emptyList())
        map.put(NewsStateDao::class, emptyList())
        map.put(NewsDao::class, emptyList())
        map.put(TodayNewsDao::class, emptyList())
        map.put(NewsListDao::class, emptyList())
        map.put(ReadingReportsDao::class, emptyList())
        map.put(FcmPushDao::class, emptyList())
        map.put(ElectionScheduleDao::class, emptyList())
        map.put(LocalNewsDao::class, emptyList())
        map.put(PushConfigDao::class, emptyList())
        map.put(NewsDao2::class, emptyList())
        map.put(NewsReadDao::class, emptyList())
        map.put(NewsBatchDao::class, emptyList())
        map.put(FavorDao2::class, emptyList())
        map.put(VideoNewsDao::class, emptyList())
        map.put(SearchHistoryDao::class, emptyList())
        map.put(MediaNewsDao::class, emptyList())
        map.put(PushConfigDao2::class, emptyList())
        map.put(NewsCacheDao::class, emptyList())
        map.put(LocalPushDao::class, emptyList())
        map.put(NewsListDao2::class, emptyList())
        map.put(PostFeedDao::class, emptyList())
        map.put(TopNewsDao::class, emptyList())
        map.put(CommentDao::class, emptyList())
        map.put(NewsDao3::class, emptyList())
        return map
    }

    companion object {
        /**
         * This must equal the end version of the last migration in createAutoMigrations. If a file
         * has no migration path, NewsDb's builder falls back to dropping and recreating the
         * tables.
         */
        public const val VERSION: Int = 3

        /**
         * This list holds 34 table names. A table left out of it is neither observed by the
         * invalidation tracker nor emptied by clearAllTables.
         */
        private val TABLES = arrayOf("news", "local_news", "preference_news", "daily_history_news", "follow_news", "media_news", "search_news", "newest_news", "foryou_news", "today_news", "headlines_news", "topic_news", "offline_news", "top_news", "comment_record", "detail_news_req_record", "city_news", "push_news_record", "election_news", "notice", "fcm_push", "local_push", "reading_reports", "push_config", "election_schedule", "relate_news", "video_news", "media_news_v2", "favor_news", "search_video_news", "resident_push", "news_media_v2", "post_feed", "pop_recommend_news")
    }
}
