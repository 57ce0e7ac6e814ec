package com.gallatra.android.novanews.db

import androidx.room.InvalidationTracker
import app.db.dao.CommentDao
import app.db.dao.CommentDao2
import dao.CommentDao2_Impl
import dao.CommentDao_Impl
import app.db.dao.DetailNewsDao
import dao.DetailNewsDao_Impl
import app.db.dao.ElectionScheduleDao
import dao.ElectionScheduleDao_Impl
import app.db.dao.FavorDao
import app.db.dao.FavorDao2
import dao.FavorDao2_Impl
import dao.FavorDao_Impl
import app.db.dao.FcmPushDao
import dao.FcmPushDao_Impl
import app.db.dao.FcmPushMediaIconMigration
import app.db.dao.HeadlinesNewsDao
import dao.HeadlinesNewsDao_Impl
import app.db.dao.LocalNewsDao
import dao.LocalNewsDao_Impl
import app.db.dao.LocalPushDao
import dao.LocalPushDao_Impl
import app.db.dao.MediaNewsDao
import dao.MediaNewsDao_Impl
import app.db.dao.NewsBatchDao
import dao.NewsBatchDao_Impl
import dao.NewsCacheDao
import dao.NewsCacheDao_Impl
import dao.NewsDao
import app.db.dao.NewsDao2
import dao.NewsDao2_Impl
import app.db.dao.NewsDao3
import dao.NewsDao3_Impl
import dao.NewsDaoExtra
import dao.NewsDaoExtra2
import dao.NewsDaoExtra2_Impl
import dao.NewsDaoExtra_Impl
import dao.NewsDao_Impl
import app.db.dao.NewsDbOpenDelegate
import app.db.dao.NewsListDao
import app.db.dao.NewsListDao2
import dao.NewsListDao2_Impl
import dao.NewsListDao_Impl
import app.db.dao.NewsMediaStore
import dao.NewsMediaStore_Impl
import app.db.dao.NewsMediaTypeMigration
import app.db.dao.NewsReadDao
import dao.NewsReadDao_Impl
import app.db.dao.PopRecommendShowNewsDao
import dao.PopRecommendShowNewsDao_Impl
import app.db.dao.PostFeedDao
import dao.PostFeedDao_Impl
import app.db.dao.PushConfigDao
import app.db.dao.PushConfigDao2
import dao.PushConfigDao2_Impl
import dao.PushConfigDao_Impl
import app.db.dao.PushNewsRecordDao
import dao.PushNewsRecordDao_Impl
import app.db.dao.ReadingReportsDao
import dao.ReadingReportsDao_Impl
import app.db.dao.SearchHistoryDao
import dao.SearchHistoryDao_Impl
import app.db.dao.TodayNewsDao
import dao.TodayNewsDao_Impl
import app.db.dao.TopNewsDao
import dao.TopNewsDao_Impl
import app.db.dao.VideoNewsDao
import dao.VideoNewsDao_Impl
import kotlin.reflect.KClass

/**
 * Each DAO below is built on the first call to its accessor and then reused, so every call to an
 * accessor returns the same instance. Kotlin's default lazy is synchronized, so two threads
 * calling an accessor for the first time still get one object.
 */
class NewsDb_Impl : NewsDb() {
    private val _newsListDao: Lazy<DetailNewsDao> = lazy { DetailNewsDao_Impl(this) }

    private val _noticeRecordDao: Lazy<NewsMediaStore> = lazy { NewsMediaStore_Impl(this) }

    private val _pushDao: Lazy<CommentDao2> = lazy { CommentDao2_Impl(this) }

    private val _pushReadDao: Lazy<PushNewsRecordDao> = lazy { PushNewsRecordDao_Impl(this) }

    private val _smartDao: Lazy<HeadlinesNewsDao> = lazy { HeadlinesNewsDao_Impl(this) }

    private val _searchNewsDao: Lazy<PopRecommendShowNewsDao> = lazy { PopRecommendShowNewsDao_Impl(this) }

    private val _videoRecordDao: Lazy<NewsStateDao> = lazy { NewsStateDao_Impl(this) }

    private val _httpDao: Lazy<NewsDao> = lazy { NewsDao_Impl(this) }

    private val _readingDao: Lazy<TodayNewsDao> = lazy { TodayNewsDao_Impl(this) }

    private val _newsVoucherDao: Lazy<NewsListDao> = lazy { NewsListDao_Impl(this) }

    private val _onDeviceDao: Lazy<ReadingReportsDao> = lazy { ReadingReportsDao_Impl(this) }

    private val _fcmPushDao: Lazy<FcmPushDao> = lazy { FcmPushDao_Impl(this) }

    private val _dailyHistoryDao: Lazy<ElectionScheduleDao> = lazy { ElectionScheduleDao_Impl(this) }

    private val _cacheDao: Lazy<LocalNewsDao> = lazy { LocalNewsDao_Impl(this) }

    private val _gunDao: Lazy<PushConfigDao> = lazy { PushConfigDao_Impl(this) }

    // Created with the database but not exposed through an accessor
    private val mapScoreDao: Lazy<NewsDaoExtra> = lazy { NewsDaoExtra_Impl(this) }

    private val _newsDao: Lazy<NewsDao2> = lazy { NewsDao2_Impl(this) }

    private val _noticeDao: Lazy<FavorDao> = lazy { FavorDao_Impl(this) }

    private val _newsRecordDao: Lazy<NewsReadDao> = lazy { NewsReadDao_Impl(this) }

    private val _taskDao: Lazy<NewsBatchDao> = lazy { NewsBatchDao_Impl(this) }

    // Created with the database but not exposed through an accessor
    private val _newsDaoExtra2: Lazy<NewsDaoExtra2> = lazy { NewsDaoExtra2_Impl(this) }

    private val _newestDao: Lazy<FavorDao2> = lazy { FavorDao2_Impl(this) }

    private val _storeDao: Lazy<VideoNewsDao> = lazy { VideoNewsDao_Impl(this) }

    private val _newsLabelDao: Lazy<SearchHistoryDao> = lazy { SearchHistoryDao_Impl(this) }

    private val _pushConfigDao: Lazy<MediaNewsDao> = lazy { MediaNewsDao_Impl(this) }

    private val _newsRemoveDao: Lazy<PushConfigDao2> = lazy { PushConfigDao2_Impl(this) }

    private val _commentDao: Lazy<NewsCacheDao> = lazy { NewsCacheDao_Impl(this) }

    private val _localPushDao: Lazy<LocalPushDao> = lazy { LocalPushDao_Impl(this) }

    private val _videoCacheDao: Lazy<NewsListDao2> = lazy { NewsListDao2_Impl(this) }

    private val _postFeedDao: Lazy<PostFeedDao> = lazy { PostFeedDao_Impl(this) }

    private val _offlineDao: Lazy<TopNewsDao> = lazy { TopNewsDao_Impl(this) }

    private val _newsRelatedDao: Lazy<CommentDao> = lazy { CommentDao_Impl(this) }

    private val _imageDao: Lazy<NewsDao3> = lazy { NewsDao3_Impl(this) }

    /**
     * Each accessor returns the value of its own lazy field, and the pairing is by type, not by
     * name. Check the field's declared type before rewiring a getter.
     */
    override fun getFavoriteDao(): NewsDao2 {
        return _newsDao.value
    }

    override fun getSearchDao(): NewsReadDao {
        return _newsRecordDao.value
    }

    override fun getReadingDao(): TodayNewsDao {
        return _readingDao.value
    }

    override fun getMediaDao(): HeadlinesNewsDao {
        return _smartDao.value
    }

    override fun getSettingsDao(): LocalNewsDao {
        return _cacheDao.value
    }

    override fun getElectionDao(): NewsStateDao {
        return _videoRecordDao.value
    }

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

    override fun getCommentDao(): NewsMediaStore {
        return _noticeRecordDao.value
    }

    override fun getFollowDao(): MediaNewsDao {
        return _pushConfigDao.value
    }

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

    override fun getTopNewsDao(): FavorDao {
        return _noticeDao.value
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

    override fun getSearchNewsDao(): PopRecommendShowNewsDao {
        return _searchNewsDao.value
    }

    /**
     * Migrations are listed in ascending order, 1 to 2 and then 2 to 3. A version-1 database
     * therefore passes through both steps in turn. A further step belongs at the end, starting
     * from the last step's target version.
     */
    public override fun d(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
        val checks = arrayListOf<Any>()
        checks.add(FcmPushMediaIconMigration(1, 2))
        checks.add(NewsMediaTypeMigration(2, 3))
        return checks
    }

    /**
     * Only changes to the tables named here notify observers. There are 33 names, so a new table
     * must be added to this list to be observed. Both maps are empty, so no table is mapped to a
     * shadow table or view.
     */
    public override fun e(): InvalidationTracker {
        val valuesMap = mutableMapOf<String, String>()
        val entitiesMap = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, valuesMap, entitiesMap, "news", *arrayOf("local_news", "preference_news", "daily_history_news", "follow_news", "media_news", "search_news", "newest_news", "foryou_news", "today_news", "headlines_news", "topic_news", "offline_news", "top_news", "comment_record", "detail_news_req_record", "city_news", "push_news_record", "election_news", "notice", "fcm_push", "local_push", "reading_reports", "push_config", "election_schedule", "relate_news", "video_news", "media_news_v2", "favor_news", "search_video_news", "resident_push", "news_media_v2", "post_feed", "pop_recommend_news"))
    }

    /**
     * A new delegate is built on each call, bound to this database.
     */
    public override fun f(): k4.y_2 {
        return NewsDbOpenDelegate(this)
    }

    /**
     * A new empty set is returned on each call, so callers never share or see changes to it.
     */
    public override fun j(): Set<KClass<Any>> {
        val autoMigrationSpecs = mutableSetOf<KClass<Any>>()
        return autoMigrationSpecs
    }

    /**
     * There are 33 entries, one per DAO class, each mapped to an empty list. NewsDaoExtra and
     * NewsDaoExtra2 are included even though no accessor returns them. LinkedHashMap keeps these
     * entries in insertion order.
     */
    public override fun k(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        map.put(DetailNewsDao::class, emptyList())
        map.put(NewsMediaStore::class, emptyList())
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
        map.put(NewsDaoExtra::class, emptyList())
        map.put(NewsDao2::class, emptyList())
        map.put(FavorDao::class, emptyList())
        map.put(NewsReadDao::class, emptyList())
        map.put(NewsBatchDao::class, emptyList())
        map.put(NewsDaoExtra2::class, emptyList())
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
        public const val VERSION: Int = 0
    }
}
