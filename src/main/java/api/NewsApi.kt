package api

import com.gallatra.android.novanews.model.AdConfigBean
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.KeywordCategoryReport
import com.gallatra.android.novanews.model.LotteryData
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.model.UserNewsTag
import com.gallatra.android.novanews.model.election.ElectionVoteResult
import com.gallatra.android.novanews.model.reading.LastRewardActivity
import com.gallatra.android.novanews.model.reading.ReadActivityInfo
import com.gallatra.android.novanews.model.reading.ReadingApplyRsp
import com.gallatra.android.novanews.network.req.CityLocationResponse
import com.gallatra.android.novanews.network.req.CityNewsReq
import com.gallatra.android.novanews.network.req.CityResponse
import com.gallatra.android.novanews.network.req.CitySeachReq
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import com.gallatra.android.novanews.network.req.CrimeTypeConfig
import com.gallatra.android.novanews.network.req.DailyHistoryNewsReq
import com.gallatra.android.novanews.network.req.ElectionPostContentReq
import com.gallatra.android.novanews.network.req.FcmTokenReq
import com.gallatra.android.novanews.network.req.FollowCityReq
import com.gallatra.android.novanews.network.req.FollowMediaReq
import com.gallatra.android.novanews.network.req.ForWidgetReq
import com.gallatra.android.novanews.network.req.ForyouNewsReq
import com.gallatra.android.novanews.network.req.FullNewsReq
import com.gallatra.android.novanews.network.req.GcsFileSuccessReq
import com.gallatra.android.novanews.network.req.GcsFileTokenReq
import com.gallatra.android.novanews.network.req.GcsFileTokenResp
import com.gallatra.android.novanews.network.req.GetShareUrlReq
import com.gallatra.android.novanews.network.req.HistoryTodayNewsResponse
import com.gallatra.android.novanews.network.req.InitType
import com.gallatra.android.novanews.network.req.LocalPageResponse
import com.gallatra.android.novanews.network.req.LocationReq
import com.gallatra.android.novanews.network.req.LoginReq
import com.gallatra.android.novanews.network.req.NewestReq
import com.gallatra.android.novanews.network.req.NewsOpenReq
import com.gallatra.android.novanews.network.req.NewsReportReq
import com.gallatra.android.novanews.network.req.NoticeConfigReq
import com.gallatra.android.novanews.network.req.NoticeReq
import com.gallatra.android.novanews.network.req.PageReq
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.req.PreferenceNewsReq
import com.gallatra.android.novanews.network.req.PreferenceReq
import com.gallatra.android.novanews.network.req.PushReq
import com.gallatra.android.novanews.network.req.RecommendMediaReq
import com.gallatra.android.novanews.network.req.SequenceFollowReq
import com.gallatra.android.novanews.network.req.TodayNewsReq
import com.gallatra.android.novanews.network.req.UpdateCityReq
import com.gallatra.android.novanews.network.req.UserReactionListResponse
import com.gallatra.android.novanews.network.rsp.ActivityInfoResp
import com.gallatra.android.novanews.network.rsp.ActivityListResp
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.BlockMediaListRsp
import com.gallatra.android.novanews.network.rsp.BlockUserListRsp
import com.gallatra.android.novanews.network.rsp.BonusPoint
import com.gallatra.android.novanews.network.rsp.CampaignCpi
import com.gallatra.android.novanews.network.rsp.CandidateDetailResp
import com.gallatra.android.novanews.network.rsp.CandidateH2hResp
import com.gallatra.android.novanews.network.rsp.CandidateResp
import com.gallatra.android.novanews.network.rsp.CheckRemindResponse
import com.gallatra.android.novanews.network.rsp.ChildInfo
import com.gallatra.android.novanews.network.rsp.ChildInfoDetail
import com.gallatra.android.novanews.network.rsp.CommonConfig
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsResp
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import com.gallatra.android.novanews.network.rsp.EarthquakeInfo
import com.gallatra.android.novanews.network.rsp.ElectionDetailInfoRsp
import com.gallatra.android.novanews.network.rsp.ElectionScheduleResp
import com.gallatra.android.novanews.network.rsp.ExchangeRecord
import com.gallatra.android.novanews.network.rsp.FavorNewsResp
import com.gallatra.android.novanews.network.rsp.FavorNewsStatusResp
import com.gallatra.android.novanews.network.rsp.FollowCityResponse
import com.gallatra.android.novanews.network.rsp.FollowMediaResp
import com.gallatra.android.novanews.network.rsp.FollowMediaSequenceResp
import com.gallatra.android.novanews.network.rsp.GetPushByCategoryResp
import com.gallatra.android.novanews.network.rsp.GetShareInfoByCodeResp
import com.gallatra.android.novanews.network.rsp.GetShareUrlResp
import com.gallatra.android.novanews.network.rsp.MediaInfoRsp
import com.gallatra.android.novanews.network.rsp.NewsCategoriesResponse
import com.gallatra.android.novanews.network.rsp.NewsInfoRsp
import com.gallatra.android.novanews.network.rsp.NoticeResp
import com.gallatra.android.novanews.network.rsp.PersonInfo
import com.gallatra.android.novanews.network.rsp.PersonInfoDetail
import com.gallatra.android.novanews.network.rsp.PreferenceRes
import com.gallatra.android.novanews.network.rsp.PushStrategyListResp
import com.gallatra.android.novanews.network.rsp.QueryCityReportResp
import com.gallatra.android.novanews.network.rsp.QuerySafetyReportAndNewsResp
import com.gallatra.android.novanews.network.rsp.ReadingActivityExchangeResponse
import com.gallatra.android.novanews.network.rsp.RelateRsp
import com.gallatra.android.novanews.network.rsp.SafetyWarninglyType
import com.gallatra.android.novanews.network.rsp.ShareLinkParam
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.network.rsp.TaskInfo
import com.gallatra.android.novanews.network.rsp.TaskPointsGoodsListRsp
import com.gallatra.android.novanews.network.rsp.TaskSignInCompleteResp
import com.gallatra.android.novanews.network.rsp.TaskSignInConfigResp
import com.gallatra.android.novanews.network.rsp.TaskUserPointsResp
import com.gallatra.android.novanews.network.rsp.TopNewsResp
import com.gallatra.android.novanews.network.rsp.TopicInfoList
import com.gallatra.android.novanews.network.rsp.TopicInfoResp
import com.gallatra.android.novanews.network.rsp.UgcDetailInfoRsp
import com.gallatra.android.novanews.network.rsp.UpdateCityRsp
import com.gallatra.android.novanews.network.rsp.UpgradeNoticeInfo
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.network.rsp.UserHomePageRsp
import com.gallatra.android.novanews.network.rsp.UserInfoRsp
import com.gallatra.android.novanews.network.rsp.UserPowerResp
import com.gallatra.android.novanews.network.rsp.VersionResp
import com.gallatra.android.novanews.network.rsp.VideoInfoRsp
import com.gallatra.android.novanews.network.rsp.comment.AddComment
import com.gallatra.android.novanews.network.rsp.comment.AddReply
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.network.rsp.comment.ReplyList
import com.gallatra.android.novanews.network.rsp.pay.ProductItemList
import com.gallatra.android.novanews.weather.data.WeatherAlertRsp
import com.gallatra.android.novanews.weather.data.WeatherBackgroundRsp
import com.gallatra.android.novanews.weather.data.WeatherDetailRsp
import com.gallatra.android.novanews.weather.req.WeatherReq

import java.util.HashMap

import kotlinx.coroutines.flow.Flow

import retrofit2.Call
import retrofit2.Response

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Server endpoints used by the app. Each method is bound to one path by the string in its POST
 * annotation and takes at most one request argument; only uploadFile takes more. Suspend methods
 * return BaseResponse directly, while the others return it wrapped in Flow, Call or Response. Several
 * paths are declared more than once: /api/enter/init, /api/user/info, /api/pay/getUserPower,
 * /api/video/short/recommend, /api/news/open, /api/news/v2/getSpecialNews and
 * api/safetyMap/queryCityOrAdminReport. A change to one of those paths or its request shape has to
 * be made in every declaration. The two getSpecialNews declarations even expect different payload
 * types, TopicInfoResp and PageResponse<News>, from the same path. Requests passed as HashMap are
 * not checked by the compiler, so key names and value types are kept right only by the callers.
 */
interface NewsApi {
    /**
     * Check upgrade notice.
     */
    @POST("/api/sys/checkUpgradeNotice")
    fun checkUpgradeNotice(): Flow<BaseResponse<UpgradeNoticeInfo>>

    /**
     * Get world news feed list.
     */
    @POST("/api/news/feed/forWorld")
    fun getWorldFeed(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get USA candidate list.
     */
    @POST("/api/election/usa/people/list")
    fun getUsaCandidates(): Flow<BaseResponse<CandidateResp>>

    /**
     * Get an election topic's detail (topic_id, token).
     */
    @POST("/api/election/topic")
    fun getElectionTopic(@Body map: HashMap<String, Any>): Flow<BaseResponse<ElectionDetailInfoRsp>>

    /**
     * Get USA election schedule news.
     */
    @POST("/api/election/usa/schedule/news")
    fun getElectionScheduleNews(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Search media info.
     */
    @POST("/api/news/searchMediaInfo")
    fun searchMediaInfo(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<NewsMediaV2>>>

    /**
     * Set content remind.
     */
    @POST("/api/interact/setContentRemind")
    suspend fun setContentRemind(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Query ad configuration.
     */
    @POST("/api/sys/newParamConfig")
    fun getAdConfig(): Flow<BaseResponse<AdConfigBean>>

    /**
     * Query activity info.
     */
    @POST("/api/activity/getCurlActivity")
    suspend fun getCurlActivity(@Body map: HashMap<String, Any>
    ): BaseResponse<ReadActivityInfo>

    /**
     * Query activity list.
     */
    @POST("/api/activity/queryActivityList")
    suspend fun queryActivityList(): BaseResponse<ActivityListResp>

    /**
     * Get short video recommend list.
     */
    @POST("/api/video/short/recommend")
    suspend fun getShortVideoRecommend(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Get search recommended words.
     */
    @POST("/api/news/search/recommend/words")
    suspend fun getSearchRecommendWords(): BaseResponse<PageResponse<String>>

    /**
     * Query user content list.
     */
    @POST("/api/interact/userContentList")
    suspend fun getUserContentList(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Get vote result for election.
     */
    @POST("/api/election/voteFinal")
    fun getElectionVoteResult(): Flow<BaseResponse<ElectionVoteResult>>

    /**
     * Get short video detail.
     */
    @POST("/api/video/short/detail")
    fun getShortVideoDetail(@Body req: FullNewsReq
    ): Flow<BaseResponse<VideoInfoRsp>>

    /**
     * Check remind status.
     */
    @POST("/api/interact/checkRemind")
    fun checkRemind(@Body req: NoticeReq
    ): Flow<BaseResponse<CheckRemindResponse>>

    /**
     * Get user homepage info.
     */
    @POST("/api/user/homePage")
    suspend fun getUserHomePage(@Body map: HashMap<String, Any>
    ): BaseResponse<UserHomePageRsp>

    /**
     * Get media categories.
     */
    @POST("/api/news/mediaCategory")
    suspend fun getMediaCategories(): BaseResponse<NewsCategoriesResponse>

    /**
     * Query user power.
     */
    @POST("/api/pay/getUserPower")
    fun getUserPowerCall(): Flow<BaseResponse<UserPowerResp>>

    /**
     * Unfollow media.
     */
    @POST("/api/user/unFollow")
    fun unFollowMedia(@Body req: FollowMediaReq
    ): Flow<BaseResponse<FollowMediaResp>>

    /**
     * Get daily history news.
     */
    @POST("/api/news/daily/history")
    fun getDailyHistoryNews(@Body req: DailyHistoryNewsReq
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get short share url.
     */
    @POST("/api/news/getShortShareUrl")
    suspend fun getNewsShortShareUrl(@Body req: GetShareUrlReq
    ): BaseResponse<GetShareUrlResp>

    /**
     * Get task sign config.
     */
    @POST("/api/task/signInConfig")
    suspend fun getSignInConfig(): BaseResponse<TaskSignInConfigResp>

    /**
     * Get editor recommended news.
     */
    @POST("/api/news/v3/editRecommend")
    suspend fun getEditRecommendNews(): BaseResponse<PageResponse<News>>

    /**
     * Get news share info by share code.
     */
    @POST("/api/news/getShareInfoByCode")
    suspend fun getShareInfoByCode(@Body map: HashMap<String, String>
    ): BaseResponse<GetShareInfoByCodeResp>

    /**
     * Update user type.
     */
    @POST("/api/user/updateUserType")
    fun updateUserType(@Body map: HashMap<String, Int>
    ): Flow<BaseResponse<UserInfoRsp>>

    /**
     * Mark news as uninterested.
     */
    @POST("/api/news/uninterested")
    suspend fun markNewsUninterested(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Report activity reading.
     */
    @POST("/api/activity/readingReports")
    suspend fun reportActivityReading(@Body map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Query special topic list.
     */
    @POST("/api/news/v2/getSpecialList")
    suspend fun getSpecialTopicList(@Body map: HashMap<String, Any>
    ): BaseResponse<TopicInfoList>

    /**
     * Report user.
     */
    @POST("/api/user/report")
    suspend fun reportUser(@Body map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Post UGC content.
     */
    @POST("/api/ugc/postContent")
    suspend fun postUgcContent(@Body req: HashMap<String, Any>
    ): BaseResponse<UgcDetailInfoRsp>

    /**
     * Get followed news.
     */
    @POST("/api/news/followNews")
    fun getFollowedNews(@Body req: PageReq
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Query media info.
     */
    @POST("/api/media/info")
    suspend fun getMediaInfo(@Body map: HashMap<String, Any>
    ): BaseResponse<MediaInfoRsp>

    /**
     * Search ugc content.
     */
    @POST("/api/ugc/searchContent")
    fun searchUgcContent(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get follow list by sequence.
     */
    @POST("/api/user/followListBySequence")
    suspend fun getFollowListBySequence(@Body req: SequenceFollowReq
    ): BaseResponse<FollowMediaSequenceResp>

    /**
     * Query UGC subjects.
     */
    @POST("/api/ugc/querySubject")
    suspend fun queryUgcSubject(@Body req: HashMap<String, String>
    ): BaseResponse<PageResponse<SubjectResp>>

    /**
     * Delete comment.
     */
    @POST("/api/interact/deleteComment")
    suspend fun deleteComment(@Body map: HashMap<String, String>
    ): BaseResponse<String>

    /**
     * Get history news list.
     */
    @POST("/api/news/v2/historyNewsList")
    fun getHistoryNewsList(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get international news feed list.
     */
    @POST("/api/news/feed/forInternational")
    fun getInternationalFeed(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get comment list.
     */
    @POST("api/interact/commentList")
    fun getCommentList(@Body map: HashMap<String, String>
    ): Flow<BaseResponse<PageResponse<Comment>>>

    /**
     * Remove news from collection.
     */
    @POST("/api/user/unCollection")
    fun unCollectNews(@Body req: CommonNewsIdReq
    ): Flow<BaseResponse<FavorNewsResp>>

    /**
     * Query reminds.
     */
    @POST("/api/interact/queryRemind")
    fun queryRemind(@Body req: NoticeReq
    ): Flow<BaseResponse<NoticeResp<Notice>>>

    /**
     * Query UGC by country.
     */
    @POST("/api/ugc/queryByCountry")
    fun getUgcByCountry(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Set comment remind.
     */
    @POST("/api/interact/setCommentRemind")
    suspend fun setCommentRemind(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Check election schedule.
     */
    @POST("/api/election/usa/schedule/check")
    suspend fun checkElectionSchedule(): BaseResponse<ElectionScheduleResp>

    /**
     * Weather alert details.
     */
    @POST("/api/weather/alerts")
    suspend fun getWeatherAlerts(@Body req: WeatherReq
    ): BaseResponse<WeatherAlertRsp>

    /**
     * Earthquake news feed under the customization path. It returns News pages, unlike
     * getJpEarthquakeList, which returns EarthquakeDetail items from a localization path. The
     * request map carries whatever paging or filter keys the caller puts in it, and nothing here
     * checks them.
     */
    @POST("/api/customization/jp/earthquakeNews")
    suspend fun getJpEarthquakeNews(@Body req: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Get news info.
     */
    @POST("/api/news/v3/newsInfo")
    fun getNewsInfo(@Body req: FullNewsReq
    ): Flow<BaseResponse<NewsInfoRsp>>

    /**
     * Card news under the kr customization path. It returns the same News page type as the general
     * feeds, so list code for those feeds can take its result. The request keys are set entirely
     * by the caller.
     */
    @POST("/api/customization/kr/cardNews")
    suspend fun getKrCardNews(@Body req: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Query pay goods.
     */
    @POST("api/pay/queryPayGoods")
    suspend fun queryPayGoods(): BaseResponse<ProductItemList>

    /**
     * Get reply list.
     */
    @POST("/api/interact/replyList")
    suspend fun getReplyList(@Body map: HashMap<String, String>
    ): BaseResponse<ReplyList>

    /**
     * Complete task.
     */
    @POST("/api/task/completeTask")
    suspend fun completeTask(@Body map: HashMap<String, Any>
    ): BaseResponse<TaskUserPointsResp>

    /**
     * Add comment.
     */
    @POST("api/interact/comment")
    suspend fun addComment(@Body map: HashMap<String, String>
    ): BaseResponse<AddComment>

    /**
     * Get deep link news.
     */
    @POST("/api/news/v2/deepLinkNews")
    suspend fun getDeepLinkNews(@Body map: HashMap<String, Any>
    ): Response<BaseResponse<NewsInfoRsp>>

    /**
     * Query common config.
     */
    @POST("/api/sys/queryConfig")
    fun getCommonConfig(): Flow<BaseResponse<CommonConfig>>

    /**
     * Query blocked user list.
     */
    @POST("/api/user/queryBlackUserList")
    suspend fun getBlackUserList(): BaseResponse<PageResponse<BlockUserListRsp>>

    /**
     * Get short video recommend list.
     */
    @POST("/api/video/short/recommend")
    fun getShortVideoRecommendCall(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Fetches one UGC item as UgcDetailInfoRsp, the same type postUgcContent returns. A freshly
     * posted item and a fetched one therefore have the same shape. The request is an untyped map,
     * so the id key name must match what the callers put in it.
     */
    @POST("/api/ugc/getDetail")
    fun getUgcDetail(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<UgcDetailInfoRsp>>

    /**
     * Set notice config.
     */
    @POST("/api/interact/noticeConf")
    fun setNoticeConfig(@Body req: NoticeConfigReq
    ): Flow<BaseResponse<Void>>

    /**
     * Delete remind.
     */
    @POST("/api/interact/deleteRemind")
    suspend fun deleteRemind(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Update notice config.
     */
    @POST("/api/user/updateNoticeConf")
    fun updateNoticeConfig(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<User>>

    /**
     * Get media feed list.
     */
    @POST("/api/media/feedList")
    fun getMediaFeed(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Third party login.
     */
    @POST("/api/user/thirdLogin")
    fun thirdPartyLogin(@Body req: LoginReq
    ): Flow<BaseResponse<AuthModel>>

    /** Third party login, as the sign-in's dispatcher (CallbackDispatcher2 28) asks for it. */
    @POST("/api/user/thirdLogin")
    fun login(@Body req: LoginReq): Flow<BaseResponse<AuthModel>>

    /**
     * One of three feed/recommend paths. This one and forDetails return PageResponse<News>, but
     * forRelated returns RelateRsp. The three are therefore not interchangeable even though their
     * paths differ only in the last segment.
     */
    @POST("/api/news/feed/recommend/forWeather")
    fun getWeatherRecommendFeed(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Appeal block.
     */
    @POST("/api/user/blackAppeal")
    suspend fun appealBlock(@Body map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * Query US wanted warrant list.
     */
    @POST("/api/localization/us/wantedWarrantList")
    suspend fun getUsWantedList(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<PersonInfoDetail>>

    /**
     * Get user info.
     */
    @POST("/api/user/info")
    suspend fun getUserInfo(@Body req: HashMap<String, Any>
    ): BaseResponse<UserInfoRsp>

    /**
     * Upload FCM token.
     */
    @POST("/api/user/fcmToken")
    suspend fun uploadFcmToken(@Body req: FcmTokenReq
    ): BaseResponse<Void>

    /**
     * Reply to comment.
     */
    @POST("api/interact/reply")
    suspend fun replyToComment(@Body map: HashMap<String, String>
    ): BaseResponse<AddReply>

    /**
     * Takes a map of String to Any, while submitNewsFeedback, submitSysFeedback,
     * submitUgcContentFeedback and submitElectionContentFeedback take String-only maps. Non-string
     * values can be sent here but not through those. Void as the payload type means no data is
     * expected back.
     */
    @POST("/api/news/aiFeedback")
    suspend fun submitAiFeedback(@Body map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Forms a set with unCollectNews and checkNewsCollection, all keyed by CommonNewsIdReq.
     * Collecting and un-collecting both return FavorNewsResp, so one handler can process either
     * result. The status check returns FavorNewsStatusResp instead.
     */
    @POST("/api/user/collection")
    fun collectNews(@Body req: CommonNewsIdReq
    ): Flow<BaseResponse<FavorNewsResp>>

    /**
     * App-level feedback, separate from the news, UGC and election feedback paths. Unlike those,
     * it declares Any rather than Void as the payload type, so a result is accepted whatever the
     * data holds.
     */
    @POST("/api/sys/feedback")
    suspend fun submitSysFeedback(@Body map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * Get exchange list.
     */
    @POST("/api/activity/exchangeList")
    fun getExchangeList(): Flow<BaseResponse<ReadingActivityExchangeResponse>>

    /**
     * Get recommended UGC subjects.
     */
    @POST("/api/ugc/subject/recommended")
    suspend fun getRecommendedUgcSubjects(): BaseResponse<PageResponse<SubjectResp>>

    /**
     * Paged BonusPoint entries for the user's points. This is separate from
     * getPointsExchangeHistory, which pages ExchangeRecord items from pointsGoodsExchangeHistory.
     * Both are non-suspend and take untyped maps for paging.
     */
    @POST("/api/task/pointsList")
    fun getPointsList(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<BonusPoint>>>

    /**
     * Not the same call as getShareInfoByCode. The path differs, the map here takes Any values
     * instead of String, and the result is ShareLinkParam rather than GetShareInfoByCodeResp. Code
     * that resolves a share code must pick the method whose response type it reads.
     */
    @POST("/api/news/getNewsShareInfoByCode")
    suspend fun getNewsShareInfoByCode(@Body map: HashMap<String, Any>
    ): BaseResponse<ShareLinkParam>

    /**
     * Update user channel.
     */
    @POST("/api/user/updateUserChannel")
    fun updateUserChannel(@Body map: HashMap<String, String>
    ): Flow<BaseResponse<CampaignCpi>>

    /**
     * Submit UGC content feedback.
     */
    @POST("/api/ugc/content/feedback")
    suspend fun submitUgcContentFeedback(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Get daily top news.
     */
    @POST("/api/news/daily/top")
    suspend fun getDailyTopNews(@Body req: TodayNewsReq
    ): BaseResponse<PageResponse<News>>

    /**
     * Pages UserContent items, the same item type as getUserCommentList. Liked and commented lists
     * can therefore share one item renderer. getUserReactionList also yields UserContent, but
     * inside UserReactionListResponse rather than PageResponse.
     */
    @POST("/api/interact/userLikeList")
    suspend fun getUserLikeList(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<UserContent>>

    /**
     * Check version.
     */
    @POST("/api/sys/checkVersion")
    fun checkVersion(): Flow<BaseResponse<VersionResp>>

    /**
     * Get points goods list.
     */
    @POST("/api/task/pointsGoodsList")
    suspend fun getPointsGoodsList(): BaseResponse<PageResponse<TaskPointsGoodsListRsp>>

    /**
     * Get weather background images.
     */
    @POST("/api/weather/bgImgList")
    suspend fun getWeatherBackgrounds(): BaseResponse<WeatherBackgroundRsp>

    /**
     * City feedback is the only feedback path declared non-suspend. It returns through Flow rather
     * than directly, and a String-only map carries its fields.
     */
    @POST("/api/city/feedback")
    fun submitCityFeedback(@Body map: HashMap<String, String>
    ): Flow<BaseResponse<Void>>

    /**
     * Get followed tag list.
     */
    @POST("/api/user/getFollowTagList")
    fun getFollowedTags(): Flow<BaseResponse<PageResponse<UserNewsTag>>>

    /**
     * Verify pay order.
     */
    @POST("/api/pay/verifyOrder")
    suspend fun verifyPayOrder(@Body map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Report untruthful news.
     */
    @POST("/api/news/reportUntruth")
    suspend fun reportUntruthNews(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Follow city.
     */
    @POST("/api/user/followCityV2")
    fun followCity(@Body req: FollowCityReq
    ): Flow<BaseResponse<Void>>

    /**
     * Update city.
     */
    @POST("/api/user/updateCity")
    suspend fun updateCity(@Body req: UpdateCityReq
    ): BaseResponse<UpdateCityRsp>

    /**
     * Query UGC by subject.
     */
    @POST("/api/ugc/queryBySubject")
    fun queryUgcBySubject(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * One of several report paths, each with its own request shape. User, interaction and
     * news-untruth reports are declared separately, and interaction and untruth take String-only
     * maps. This media report takes Any values and returns no data.
     */
    @POST("/api/media/report")
    suspend fun reportMedia(@Body map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Get city news.
     */
    @POST("/api/news/v2/cityNews")
    fun getCityNews(@Body req: CityNewsReq
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get collection list.
     */
    @POST("/api/user/v3/collectionList")
    fun getCollectionList(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Sends no request argument, so nothing in this call's parameters says which user or which day
     * is being signed in. Its counterpart getSignInConfig likewise takes no arguments.
     */
    @POST("/api/task/signInComplete")
    suspend fun completeSignIn(): BaseResponse<TaskSignInCompleteResp>

    /**
     * Get completed task list.
     */
    @POST("/api/task/completeTaskList")
    suspend fun getCompletedTaskList(@Body map: HashMap<String, Any>
    ): BaseResponse<TaskUserPointsResp>

    /**
     * Update user info.
     */
    @POST("/api/user/updateUserInfo")
    suspend fun updateUserInfo(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Query safety report and news.
     */
    @POST("api/safetyMap/querySafetyReportAndNews")
    suspend fun querySafetyReportAndNews(@Body req: HashMap<String, Any>
    ): BaseResponse<QuerySafetyReportAndNewsResp>

    /**
     * Init app entry.
     */
    @POST("/api/enter/init")
    fun initAppEnter(@Body req: InitType
    ): Flow<BaseResponse<AuthModel>>

    /**
     * Send heartbeat.
     */
    @POST("/api/user/heartbeat")
    suspend fun sendHeartbeat(): BaseResponse<Void>

    /**
     * Get push by category settings.
     */
    @POST("/api/user/v3/pushByCategory/get")
    suspend fun getPushByCategory(): BaseResponse<GetPushByCategoryResp>

    /**
     * Get widget news.
     */
    @POST("/api/news/v2/forWidget")
    suspend fun getWidgetNews(@Body req: ForWidgetReq
    ): BaseResponse<TopNewsResp>

    /**
     * Like reply.
     */
    @POST("/api/interact/replyLike")
    suspend fun likeReply(@Body map: HashMap<String, String>
    ): BaseResponse<ReplyComment>

    /**
     * Posting election content takes the typed ElectionPostContentReq. It returns
     * ElectionDetailInfoRsp, the same type getElectionDetail reads, so the posted item can be
     * shown like a fetched one. UGC posting, by contrast, goes through an untyped map.
     */
    @POST("/api/election/postContent")
    suspend fun postElectionContent(@Body req: ElectionPostContentReq
    ): BaseResponse<ElectionDetailInfoRsp>

    /**
     * Get comment info.
     */
    @POST("/api/interact/queryCommentInfo")
    suspend fun getCommentInfo(@Body map: HashMap<String, Any>
    ): BaseResponse<ReplyList>

    /**
     * Get candidate head to head.
     */
    @POST("/api/election/usa/people/h2h")
    fun getCandidateHeadToHead(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<CandidateH2hResp>>

    /**
     * Delete UGC content.
     */
    @POST("/api/ugc/delContent")
    suspend fun deleteUgcContent(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Exchange points goods.
     */
    @POST("/api/task/pointsGoodsExchange")
    suspend fun exchangePointsGoods(@Body map: HashMap<String, Any>
    ): BaseResponse<TaskUserPointsResp>

    /**
     * List items are EarthquakeDetail, while getJpEarthquakeDetail returns EarthquakeInfo. The
     * list holds the type named "Detail" and the detail call returns the type named "Info".
     * Swapping them breaks the response types.
     */
    @POST("/api/localization/jp/earthquakeList")
    suspend fun getJpEarthquakeList(@Body req: HashMap<String, Any>
    ): BaseResponse<PageResponse<EarthquakeDetail>>

    /**
     * Get user comment list.
     */
    @POST("/api/interact/userCommentList")
    suspend fun getUserCommentList(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<UserContent>>

    /**
     * Get points goods exchange history.
     */
    @POST("/api/task/pointsGoodsExchangeHistory")
    fun getPointsExchangeHistory(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<ExchangeRecord>>>

    /**
     * Get local news.
     */
    @POST("/api/news/v3/localNews")
    fun getLocalNews(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<LocalPageResponse<News>>>

    /**
     * Get push strategy list.
     */
    @POST("/api/user/getPushStrategyList")
    suspend fun getPushStrategyList(): BaseResponse<PushStrategyListResp>

    /**
     * Search is split by content type across separate paths: searchMediaInfo, searchUgcContent,
     * searchShortVideo, searchElectionNews and searchCity. This one covers news only and takes an
     * untyped map. Its News pages match the other news searches but not media or city results.
     */
    @POST("/api/news/v2/searchNewsInfo")
    fun searchNewsInfo(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get election detail.
     */
    @POST("/api/election/getDetail")
    fun getElectionDetail(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<ElectionDetailInfoRsp>>

    /**
     * Get newest news.
     */
    @POST("/api/news/newestNews")
    fun getNewestNews(@Body req: NewestReq
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Report news count.
     */
    @POST("/api/news/reportCount")
    suspend fun reportNewsCount(@Body req: NewsReportReq
    ): BaseResponse<Any>

    /**
     * Get user task points.
     */
    @POST("/api/task/userPoints")
    suspend fun getUserTaskPoints(): BaseResponse<TaskUserPointsResp>

    /**
     * Apply activity exchange.
     */
    @POST("/api/activity/exchangeApply")
    suspend fun applyActivityExchange(@Body map: HashMap<String, Any>
    ): BaseResponse<ReadingApplyRsp>

    /**
     * Get related articles.
     */
    @POST("/api/news/v3/relatedArticles")
    fun getRelatedArticles(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<RelateRsp>>

    /**
     * Get short video feed.
     */
    @POST("/api/video/short/feedList")
    fun getShortVideoFeed(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get last comment list.
     */
    @POST("/api/interact/lastCommentList")
    fun getLastCommentList(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<Comment>>>

    /**
     * Logout account.
     */
    @POST("/api/user/logout")
    fun logout(): Flow<BaseResponse<Void>>

    /**
     * Get user reaction list.
     */
    @POST("/api/interact/userReactionList")
    suspend fun getUserReactionList(@Body map: HashMap<String, Any>
    ): BaseResponse<UserReactionListResponse<UserContent>>

    /**
     * Report news reading.
     */
    @POST("/api/news/v2/readingReports")
    suspend fun reportNewsReading(@Body map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Get special topic details.
     */
    @POST("/api/news/v2/getSpecialNews")
    suspend fun getSpecialNewsDetail(@Body map: HashMap<String, Any>
    ): BaseResponse<TopicInfoResp>

    /**
     * Get blocked media list.
     */
    @POST("/api/media/queryBlackMediaList")
    suspend fun getBlackMediaList(): BaseResponse<PageResponse<BlockMediaListRsp>>

    /**
     * Get currency info.
     */
    @POST("/api/task/currencyInfo")
    suspend fun getCurrencyInfo(): BaseResponse<TaskInfo>

    /**
     * Get latest UGC content.
     */
    @POST("/api/ugc/queryLastContent")
    fun getLatestUgcContent(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Query activity rank list.
     */
    @POST("/api/activity/queryRankList")
    suspend fun queryActivityRankList(@Body map: HashMap<String, Any>
    ): BaseResponse<ActivityInfoResp>

    /**
     * Get UGC subjects.
     */
    @POST("/api/ugc/subject")
    suspend fun getUgcSubjects(@Body req: HashMap<String, String>
    ): BaseResponse<PageResponse<SubjectResp>>

    /**
     * Update preference.
     */
    @POST("/api/user/updatePreference")
    fun updatePreference(@Body req: PreferenceReq
    ): Flow<BaseResponse<PreferenceRes>>

    /**
     * Get city by location.
     */
    @POST("/api/city/location")
    suspend fun getCityByLocation(@Body req: LocationReq
    ): BaseResponse<CityLocationResponse>

    /**
     * Get popup recommend news.
     */
    @POST("/api/news/v3/popupRecommend")
    suspend fun getPopupRecommendNews(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Query city report.
     */
    @POST("api/safetyMap/queryCityReport")
    fun queryCityReport(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<QueryCityReportResp>>

    /**
     * Update news preferences.
     */
    @POST("/api/user/newsPreferences")
    suspend fun updateNewsPreferences(@Body req: KeywordCategoryReport
    ): BaseResponse<Any>

    /**
     * Safety-map crime type list, fetched without parameters as CrimeTypeConfig. The other
     * safetyMap methods take untyped maps and return report or News page types.
     */
    @POST("/api/safetyMap/typeList")
    fun getCrimeTypes(): Flow<BaseResponse<CrimeTypeConfig>>

    /**
     * Counterpart of getPushByCategory. That call is suspend and returns GetPushByCategoryResp,
     * while this update is non-suspend, takes an untyped map and declares Any as its payload. What
     * is read and what is written are therefore not the same typed object.
     */
    @POST("/api/user/v3/pushByCategory/update")
    fun updatePushByCategory(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<Any>>

    /**
     * Get media info list by page.
     */
    @POST("/api/media/mediaInfoListByPage")
    fun getMediaInfoList(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<NewsMediaV2>>>

    /**
     * Follow media.
     */
    @POST("/api/user/follow")
    fun followMedia(@Body req: FollowMediaReq
    ): Flow<BaseResponse<FollowMediaResp>>

    /**
     * Get popup recommend news (v2).
     */
    @POST("/api/news/v2/popupRecommend")
    fun getPopupRecommendNewsV2(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get candidate detail.
     */
    @POST("/api/election/usa/people/detail")
    fun getCandidateDetail(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<CandidateDetailResp>>

    /**
     * Get recommend feed for details.
     */
    @POST("/api/news/feed/recommend/forDetails")
    fun getDetailRecommendFeed(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Like news.
     */
    @POST("/api/interact/newsLike")
    suspend fun likeNews(@Body map: HashMap<String, Any>
    ): BaseResponse<FavorNewsResp>

    /**
     * Search city.
     */
    @POST("/api/city/search")
    suspend fun searchCity(@Body req: CitySeachReq
    ): BaseResponse<CityResponse<City>>

    /**
     * Report news open.
     */
    @POST("/api/news/open")
    fun openNews(@Body req: NewsOpenReq
    ): Flow<BaseResponse<Void>>

    /**
     * Pairs with unFollowCandidate. Both take untyped maps and return Any. Media follow is
     * different: it uses FollowMediaReq and gets back FollowMediaResp, so candidate follow results
     * cannot go through the media follow handling.
     */
    @POST("/api/election/usa/people/follow")
    fun followCandidate(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<Any>>

    /**
     * Following a tag sends an untyped map and declares Any as its payload. The followed list
     * itself comes back typed from getFollowedTags as UserNewsTag pages.
     */
    @POST("/api/user/followTag")
    fun followTag(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<Any>>

    /**
     * Takes no arguments and returns LastRewardActivity. It sits alongside getLastActivity, which
     * returns ReadActivityInfo, and the two are not interchangeable.
     */
    @POST("/api/activity/checkLastAward")
    suspend fun checkLastAward(): BaseResponse<LastRewardActivity>

    /**
     * Submit news feedback.
     */
    @POST("api/news/feedback")
    suspend fun submitNewsFeedback(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Check US safety warning.
     */
    @POST("/api/localization/us/safetyWarningCheck")
    fun checkUsSafetyWarning(): Flow<BaseResponse<SafetyWarninglyType>>

    /**
     * Returns RelateRsp, the same type as getRelatedArticles, rather than the PageResponse<News>
     * the forWeather and forDetails recommend feeds return. Callers expecting a News page cannot
     * use this result directly.
     */
    @POST("/api/news/feed/recommend/forRelated")
    fun getRelatedRecommendFeed(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<RelateRsp>>

    /**
     * Get last activity.
     */
    @POST("/api/activity/getLastActivity")
    suspend fun getLastActivity(): BaseResponse<ReadActivityInfo>

    /**
     * Get Japan earthquake detail.
     */
    @POST("/api/localization/jp/earthquakeDetail")
    suspend fun getJpEarthquakeDetail(@Body req: HashMap<String, Any>
    ): BaseResponse<EarthquakeInfo>

    /**
     * Get for-you news.
     */
    @POST("/api/news/v3/forUser")
    suspend fun getForYouNews(@Body req: ForyouNewsReq
    ): BaseResponse<PageResponse<News>>

    /**
     * Only reads whether the news is collected and returns FavorNewsStatusResp. It takes the same
     * CommonNewsIdReq as collectNews and unCollectNews but changes nothing.
     */
    @POST("/api/user/checkCollection")
    fun checkNewsCollection(@Body req: CommonNewsIdReq
    ): Flow<BaseResponse<FavorNewsStatusResp>>

    /**
     * Search election news.
     */
    @POST("/api/election/searchList")
    fun searchElectionNews(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get history today news.
     */
    @POST("/api/news/v2/historyTodayNews")
    suspend fun getHistoryTodayNews(@Body map: HashMap<String, Int>
    ): BaseResponse<HistoryTodayNewsResponse>

    /**
     * Lottery results under the br localization path, paged as LotteryData rather than News. The
     * request map carries the caller's paging keys.
     */
    @POST("/api/localization/br/lotteryList")
    suspend fun getBrLotteryList(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<LotteryData>>

    /**
     * Get local top news.
     */
    @POST("/api/news/v2/localTop")
    suspend fun getLocalTopNews(@Body req: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * News list for the safety map, returned as News pages. The neighbouring safetyMap report
     * calls return QueryCityReportResp instead, so this result goes to feed-style handling.
     */
    @POST("api/safetyMap/citySafetyNewsList")
    fun getCitySafetyNews(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Query city or admin report.
     */
    @POST("api/safetyMap/queryCityOrAdminReport")
    fun queryCityOrAdminReport(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<QueryCityReportResp>>

    /**
     * Init app entry as a call.
     */
    @POST("/api/enter/init")
    fun initAppEnterResponse(@Body req: InitType
    ): Call<BaseResponse<AuthModel>>

    /**
     * Reports a short video playback failure. It returns through Flow with no payload, so a caller
     * can fire it without waiting for or reading a result.
     */
    @POST("/api/video/short/playError")
    fun reportShortVideoPlayError(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<Void>>

    /**
     * Get related news.
     */
    @POST("/api/news/v3/relatedNews")
    fun getRelatedNews(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Reports a push outcome through an untyped map, non-suspend and with a Void payload. Nothing
     * comes back for the caller to use.
     */
    @POST("/api/news/reportPushResult")
    fun reportPushResult(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<Void>>

    /**
     * Recommend news media.
     */
    @POST("/api/sys/recommendNewsMedia")
    fun recommendNewsMedia(@Body req: RecommendMediaReq
    ): Flow<BaseResponse<Any>>

    /**
     * Feed for the open-screen slot, suspend and returning News pages. Paging and context keys
     * come from the caller's map.
     */
    @POST("/api/news/feed/forOpenScreen")
    suspend fun getOpenScreenFeed(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Detail returns ChildInfo, while getUsMissingChildrenList pages ChildInfoDetail. The same
     * inversion holds for the missing-person and wanted lists (PersonInfoDetail items) against
     * getUsWantedDetail (PersonInfo). Keep each type on the method it is declared for.
     */
    @POST("/api/localization/us/missingChildrenDetail")
    suspend fun getUsMissingChildDetail(@Body map: HashMap<String, Any>
    ): BaseResponse<ChildInfo>

    /**
     * Election content feedback takes a String-only map and returns no data. It uses a different
     * path from the news, UGC and app feedback calls.
     */
    @POST("/api/election/usa/content/feedback")
    suspend fun submitElectionContentFeedback(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Get hot news.
     */
    @POST("/api/news/v2/getHotNews")
    suspend fun getHotNews(@Body req: HashMap<String, Any>
    ): BaseResponse<TopNewsResp>

    /**
     * Get resident push news.
     */
    @POST("api/news/push/local/forResidentPush")
    suspend fun getResidentPushNews(@Body req: PushReq
    ): BaseResponse<PageResponse<News>>

    /**
     * Short share links for activities come back as GetShareUrlResp, the same type as
     * getNewsShortShareUrl, so one handler can read both results. The request differs, though: an
     * untyped map here, the typed GetShareUrlReq for news.
     */
    @POST("/api/activity/getShortShareUrl")
    suspend fun getActivityShortShareUrl(@Body map: HashMap<String, Any>
    ): BaseResponse<GetShareUrlResp>

    /**
     * Pages ChildInfoDetail items. The single-child detail call getUsMissingChildDetail returns
     * ChildInfo instead.
     */
    @POST("/api/localization/us/missingChildrenList")
    suspend fun getUsMissingChildrenList(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<ChildInfoDetail>>

    /**
     * Category news is requested with the typed PreferenceNewsReq, unlike most feeds here, which
     * take untyped maps. It returns News pages like the other feeds.
     */
    @POST("/api/news/v2/categoryNews")
    fun getCategoryNews(@Body req: PreferenceNewsReq
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Same path and payload type as getUserPowerCall. This form suspends and returns BaseResponse
     * directly for coroutine callers, while the other wraps it in Flow. Both must change together
     * if the path or UserPowerResp changes.
     */
    @POST("/api/pay/getUserPower")
    suspend fun getUserPower(): BaseResponse<UserPowerResp>

    /**
     * Query US missing person list.
     */
    @POST("/api/localization/us/missingPersonList")
    suspend fun getUsMissingPersons(@Body map: HashMap<String, Any>
    ): BaseResponse<PageResponse<PersonInfoDetail>>

    /**
     * Get US missing person detail (PersonInfo, like getUsWantedDetail).
     */
    @POST("/api/localization/us/missingPersonDetail")
    suspend fun getUsMissingPersonDetail(@Body map: HashMap<String, Any>
    ): BaseResponse<PersonInfo>

    /**
     * Get realtime trending news.
     */
    @POST("/api/news/v2/realtimeNewsV2")
    suspend fun getRealtimeNews(@Body req: HashMap<String, Any>
    ): BaseResponse<DailyTrendingNewsResp>

    /**
     * Get task list.
     */
    @POST("/api/task/taskList")
    suspend fun getTaskList(): BaseResponse<TaskInfo>

    /**
     * Upload a file body to the given url with a PUT request.
     */
    @PUT
    suspend fun uploadFile(@Url url: String, @Header("Authorization") authorization: String,
        @Body body: RequestBody
    ): Response<Void>

    /**
     * Get followed city list.
     */
    @POST("/api/user/followCityListV2")
    suspend fun getFollowCityList(@Body map: HashMap<String, Int>
    ): BaseResponse<FollowCityResponse>

    /**
     * Update user photo.
     */
    @POST("/api/user/updateUserPhoto")
    suspend fun updateUserPhoto(@Body map: HashMap<String, String>
    ): BaseResponse<UserInfoRsp>

    /**
     * Get candidate news.
     */
    @POST("/api/election/usa/people/news")
    fun getCandidateNews(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get election schedule list.
     */
    @POST("/api/election/usa/schedule/list")
    fun getElectionScheduleList(): Flow<BaseResponse<ElectionScheduleResp>>

    /**
     * Get user info.
     */
    @POST("/api/user/info")
    fun getUserInfoCall(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<UserInfoRsp>>

    /**
     * Recover pay order.
     */
    @POST("/api/pay/recoveryOrder")
    suspend fun recoveryPayOrder(@Body map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Report interaction content.
     */
    @POST("/api/interact/report")
    suspend fun reportInteraction(@Body map: HashMap<String, String>
    ): BaseResponse<String>

    /**
     * Unfollow candidate.
     */
    @POST("/api/election/usa/people/unFollow")
    fun unFollowCandidate(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<Any>>

    /**
     * Delete election content.
     */
    @POST("/api/election/delContent")
    suspend fun deleteElectionContent(@Body map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Get special topic news.
     */
    @POST("/api/news/v2/getSpecialNews")
    fun getSpecialNews(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Get file upload token.
     */
    @POST("/api/file/token")
    suspend fun getFileToken(@Body req: GcsFileTokenReq
    ): BaseResponse<GcsFileTokenResp>

    /**
     * Search short videos.
     */
    @POST("/api/video/short/search")
    fun searchShortVideo(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<PageResponse<News>>>

    /**
     * Report local service.
     */
    @POST("/api/local/serviceReport")
    fun reportLocalService(@Body map: HashMap<String, Any>
    ): Flow<BaseResponse<Any>>

    /**
     * Query city or admin report.
     */
    @POST("api/safetyMap/queryCityOrAdminReport")
    suspend fun fetchCityOrAdminReport(@Body req: HashMap<String, Any>
    ): BaseResponse<QueryCityReportResp>

    /**
     * Report news open.
     */
    @POST("/api/news/open")
    fun reportNewsOpen(@Body req: HashMap<String, Any>
    ): Flow<BaseResponse<Void>>

    /**
     * Like comment.
     */
    @POST("/api/interact/commentLike")
    suspend fun likeComment(@Body map: HashMap<String, String>
    ): BaseResponse<Comment>

    /**
     * Get weather detail.
     */
    @POST("/api/weather/v2/detail")
    suspend fun getWeatherDetail(@Body req: WeatherReq
    ): BaseResponse<WeatherDetailRsp>

    /**
     * Report file upload success.
     */
    @POST("/api/file/success")
    suspend fun reportFileUploadSuccess(@Body req: GcsFileSuccessReq
    ): BaseResponse<Void>

    /**
     * Get US wanted warrant detail.
     */
    @POST("/api/localization/us/wantedWarrantDetail")
    suspend fun getUsWantedDetail(@Body map: HashMap<String, Any>
    ): BaseResponse<PersonInfo>
}
