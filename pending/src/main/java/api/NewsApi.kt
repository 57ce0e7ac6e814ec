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

import ms.f_2

import nt.b_2
import nt.w_2

import okhttp3.RequestBody

import qt.a_2
import qt.i_2
import qt.o_2
import qt.p_2
import qt.y_2

/**
 * Server endpoints used by the app. Each method is bound to one path by the string in its o_2
 * annotation and takes at most one request argument; only uploadFile takes more. Suspend methods
 * return BaseResponse directly, while the others return it wrapped in f_2, b_2 or w_2. Several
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
    @o_2("/api/sys/checkUpgradeNotice")
    fun checkUpgradeNotice(): f_2<BaseResponse<UpgradeNoticeInfo>>

    /**
     * Get world news feed list.
     */
    @o_2("/api/news/feed/forWorld")
    fun getWorldFeed(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get USA candidate list.
     */
    @o_2("/api/election/usa/people/list")
    fun getUsaCandidates(): f_2<BaseResponse<CandidateResp>>

    /**
     * Get USA election schedule news.
     */
    @o_2("/api/election/usa/schedule/news")
    fun getElectionScheduleNews(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Search media info.
     */
    @o_2("/api/news/searchMediaInfo")
    fun searchMediaInfo(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<NewsMediaV2>>>

    /**
     * Set content remind.
     */
    @o_2("/api/interact/setContentRemind")
    suspend fun setContentRemind(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Query ad configuration.
     */
    @o_2("/api/sys/newParamConfig")
    fun getAdConfig(): f_2<BaseResponse<AdConfigBean>>

    /**
     * Query activity info.
     */
    @o_2("/api/activity/getCurlActivity")
    suspend fun getCurlActivity(@a_2 map: HashMap<String, Any>
    ): BaseResponse<ReadActivityInfo>

    /**
     * Query activity list.
     */
    @o_2("/api/activity/queryActivityList")
    suspend fun queryActivityList(): BaseResponse<ActivityListResp>

    /**
     * Get short video recommend list.
     */
    @o_2("/api/video/short/recommend")
    suspend fun getShortVideoRecommend(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Get search recommended words.
     */
    @o_2("/api/news/search/recommend/words")
    suspend fun getSearchRecommendWords(): BaseResponse<PageResponse<String>>

    /**
     * Query user content list.
     */
    @o_2("/api/interact/userContentList")
    suspend fun getUserContentList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Get vote result for election.
     */
    @o_2("/api/election/voteFinal")
    fun getElectionVoteResult(): f_2<BaseResponse<ElectionVoteResult>>

    /**
     * Get short video detail.
     */
    @o_2("/api/video/short/detail")
    fun getShortVideoDetail(@a_2 req: FullNewsReq
    ): f_2<BaseResponse<VideoInfoRsp>>

    /**
     * Check remind status.
     */
    @o_2("/api/interact/checkRemind")
    fun checkRemind(@a_2 req: NoticeReq
    ): f_2<BaseResponse<CheckRemindResponse>>

    /**
     * Get user homepage info.
     */
    @o_2("/api/user/homePage")
    suspend fun getUserHomePage(@a_2 map: HashMap<String, Any>
    ): BaseResponse<UserHomePageRsp>

    /**
     * Get media categories.
     */
    @o_2("/api/news/mediaCategory")
    suspend fun getMediaCategories(): BaseResponse<NewsCategoriesResponse>

    /**
     * Query user power.
     */
    @o_2("/api/pay/getUserPower")
    fun getUserPowerCall(): f_2<BaseResponse<UserPowerResp>>

    /**
     * Unfollow media.
     */
    @o_2("/api/user/unFollow")
    fun unFollowMedia(@a_2 req: FollowMediaReq
    ): f_2<BaseResponse<FollowMediaResp>>

    /**
     * Get daily history news.
     */
    @o_2("/api/news/daily/history")
    fun getDailyHistoryNews(@a_2 req: DailyHistoryNewsReq
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get short share url.
     */
    @o_2("/api/news/getShortShareUrl")
    suspend fun getNewsShortShareUrl(@a_2 req: GetShareUrlReq
    ): BaseResponse<GetShareUrlResp>

    /**
     * Get task sign config.
     */
    @o_2("/api/task/signInConfig")
    suspend fun getSignInConfig(): BaseResponse<TaskSignInConfigResp>

    /**
     * Get editor recommended news.
     */
    @o_2("/api/news/v3/editRecommend")
    suspend fun getEditRecommendNews(): BaseResponse<PageResponse<News>>

    /**
     * Get news share info by share code.
     */
    @o_2("/api/news/getShareInfoByCode")
    suspend fun getShareInfoByCode(@a_2 map: HashMap<String, String>
    ): BaseResponse<GetShareInfoByCodeResp>

    /**
     * Update user type.
     */
    @o_2("/api/user/updateUserType")
    fun updateUserType(@a_2 map: HashMap<String, Int>
    ): f_2<BaseResponse<UserInfoRsp>>

    /**
     * Mark news as uninterested.
     */
    @o_2("/api/news/uninterested")
    suspend fun markNewsUninterested(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Report activity reading.
     */
    @o_2("/api/activity/readingReports")
    suspend fun reportActivityReading(@a_2 map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Query special topic list.
     */
    @o_2("/api/news/v2/getSpecialList")
    suspend fun getSpecialTopicList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<TopicInfoList>

    /**
     * Report user.
     */
    @o_2("/api/user/report")
    suspend fun reportUser(@a_2 map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Post UGC content.
     */
    @o_2("/api/ugc/postContent")
    suspend fun postUgcContent(@a_2 req: HashMap<String, Any>
    ): BaseResponse<UgcDetailInfoRsp>

    /**
     * Get followed news.
     */
    @o_2("/api/news/followNews")
    fun getFollowedNews(@a_2 req: PageReq
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Query media info.
     */
    @o_2("/api/media/info")
    suspend fun getMediaInfo(@a_2 map: HashMap<String, Any>
    ): BaseResponse<MediaInfoRsp>

    /**
     * Search ugc content.
     */
    @o_2("/api/ugc/searchContent")
    fun searchUgcContent(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get follow list by sequence.
     */
    @o_2("/api/user/followListBySequence")
    suspend fun getFollowListBySequence(@a_2 req: SequenceFollowReq
    ): BaseResponse<FollowMediaSequenceResp>

    /**
     * Query UGC subjects.
     */
    @o_2("/api/ugc/querySubject")
    suspend fun queryUgcSubject(@a_2 req: HashMap<String, String>
    ): BaseResponse<PageResponse<SubjectResp>>

    /**
     * Delete comment.
     */
    @o_2("/api/interact/deleteComment")
    suspend fun deleteComment(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Get history news list.
     */
    @o_2("/api/news/v2/historyNewsList")
    fun getHistoryNewsList(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get international news feed list.
     */
    @o_2("/api/news/feed/forInternational")
    fun getInternationalFeed(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get comment list.
     */
    @o_2("api/interact/commentList")
    fun getCommentList(@a_2 map: HashMap<String, String>
    ): f_2<BaseResponse<PageResponse<Comment>>>

    /**
     * Remove news from collection.
     */
    @o_2("/api/user/unCollection")
    fun unCollectNews(@a_2 req: CommonNewsIdReq
    ): f_2<BaseResponse<FavorNewsResp>>

    /**
     * Query reminds.
     */
    @o_2("/api/interact/queryRemind")
    fun queryRemind(@a_2 req: NoticeReq
    ): f_2<BaseResponse<NoticeResp<Notice>>>

    /**
     * Query UGC by country.
     */
    @o_2("/api/ugc/queryByCountry")
    fun getUgcByCountry(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Set comment remind.
     */
    @o_2("/api/interact/setCommentRemind")
    suspend fun setCommentRemind(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Check election schedule.
     */
    @o_2("/api/election/usa/schedule/check")
    suspend fun checkElectionSchedule(): BaseResponse<ElectionScheduleResp>

    /**
     * Weather alert details.
     */
    @o_2("/api/weather/alerts")
    suspend fun getWeatherAlerts(@a_2 req: WeatherReq
    ): BaseResponse<WeatherAlertRsp>

    /**
     * Earthquake news feed under the customization path. It returns News pages, unlike
     * getJpEarthquakeList, which returns EarthquakeDetail items from a localization path. The
     * request map carries whatever paging or filter keys the caller puts in it, and nothing here
     * checks them.
     */
    @o_2("/api/customization/jp/earthquakeNews")
    suspend fun getJpEarthquakeNews(@a_2 req: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Get news info.
     */
    @o_2("/api/news/v3/newsInfo")
    fun getNewsInfo(@a_2 req: FullNewsReq
    ): f_2<BaseResponse<NewsInfoRsp>>

    /**
     * Card news under the kr customization path. It returns the same News page type as the general
     * feeds, so list code for those feeds can take its result. The request keys are set entirely
     * by the caller.
     */
    @o_2("/api/customization/kr/cardNews")
    suspend fun getKrCardNews(@a_2 req: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Query pay goods.
     */
    @o_2("api/pay/queryPayGoods")
    suspend fun queryPayGoods(): BaseResponse<ProductItemList>

    /**
     * Get reply list.
     */
    @o_2("/api/interact/replyList")
    suspend fun getReplyList(@a_2 map: HashMap<String, String>
    ): BaseResponse<ReplyList>

    /**
     * Complete task.
     */
    @o_2("/api/task/completeTask")
    suspend fun completeTask(@a_2 map: HashMap<String, Any>
    ): BaseResponse<TaskUserPointsResp>

    /**
     * Add comment.
     */
    @o_2("api/interact/comment")
    suspend fun addComment(@a_2 map: HashMap<String, String>
    ): BaseResponse<AddComment>

    /**
     * Get deep link news.
     */
    @o_2("/api/news/v2/deepLinkNews")
    suspend fun getDeepLinkNews(@a_2 map: HashMap<String, Any>
    ): w_2<BaseResponse<NewsInfoRsp>>

    /**
     * Query common config.
     */
    @o_2("/api/sys/queryConfig")
    fun getCommonConfig(): f_2<BaseResponse<CommonConfig>>

    /**
     * Query blocked user list.
     */
    @o_2("/api/user/queryBlackUserList")
    suspend fun getBlackUserList(): BaseResponse<PageResponse<BlockUserListRsp>>

    /**
     * Get short video recommend list.
     */
    @o_2("/api/video/short/recommend")
    fun getShortVideoRecommendCall(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Fetches one UGC item as UgcDetailInfoRsp, the same type postUgcContent returns. A freshly
     * posted item and a fetched one therefore have the same shape. The request is an untyped map,
     * so the id key name must match what the callers put in it.
     */
    @o_2("/api/ugc/getDetail")
    fun getUgcDetail(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<UgcDetailInfoRsp>>

    /**
     * Set notice config.
     */
    @o_2("/api/interact/noticeConf")
    fun setNoticeConfig(@a_2 req: NoticeConfigReq
    ): f_2<BaseResponse<Void>>

    /**
     * Delete remind.
     */
    @o_2("/api/interact/deleteRemind")
    suspend fun deleteRemind(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Update notice config.
     */
    @o_2("/api/user/updateNoticeConf")
    fun updateNoticeConfig(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<User>>

    /**
     * Get media feed list.
     */
    @o_2("/api/media/feedList")
    fun getMediaFeed(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Third party login.
     */
    @o_2("/api/user/thirdLogin")
    fun thirdPartyLogin(@a_2 req: LoginReq
    ): f_2<BaseResponse<AuthModel>>

    /**
     * One of three feed/recommend paths. This one and forDetails return PageResponse<News>, but
     * forRelated returns RelateRsp. The three are therefore not interchangeable even though their
     * paths differ only in the last segment.
     */
    @o_2("/api/news/feed/recommend/forWeather")
    fun getWeatherRecommendFeed(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Appeal block.
     */
    @o_2("/api/user/blackAppeal")
    suspend fun appealBlock(@a_2 map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * Query US wanted warrant list.
     */
    @o_2("/api/localization/us/wantedWarrantList")
    suspend fun getUsWantedList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<PersonInfoDetail>>

    /**
     * Get user info.
     */
    @o_2("/api/user/info")
    suspend fun getUserInfo(@a_2 req: HashMap<String, Any>
    ): BaseResponse<UserInfoRsp>

    /**
     * Upload FCM token.
     */
    @o_2("/api/user/fcmToken")
    suspend fun uploadFcmToken(@a_2 req: FcmTokenReq
    ): BaseResponse<Void>

    /**
     * Reply to comment.
     */
    @o_2("api/interact/reply")
    suspend fun replyToComment(@a_2 map: HashMap<String, String>
    ): BaseResponse<AddReply>

    /**
     * Takes a map of String to Any, while submitNewsFeedback, submitSysFeedback,
     * submitUgcContentFeedback and submitElectionContentFeedback take String-only maps. Non-string
     * values can be sent here but not through those. Void as the payload type means no data is
     * expected back.
     */
    @o_2("/api/news/aiFeedback")
    suspend fun submitAiFeedback(@a_2 map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Forms a set with unCollectNews and checkNewsCollection, all keyed by CommonNewsIdReq.
     * Collecting and un-collecting both return FavorNewsResp, so one handler can process either
     * result. The status check returns FavorNewsStatusResp instead.
     */
    @o_2("/api/user/collection")
    fun collectNews(@a_2 req: CommonNewsIdReq
    ): f_2<BaseResponse<FavorNewsResp>>

    /**
     * App-level feedback, separate from the news, UGC and election feedback paths. Unlike those,
     * it declares Any rather than Void as the payload type, so a result is accepted whatever the
     * data holds.
     */
    @o_2("/api/sys/feedback")
    suspend fun submitSysFeedback(@a_2 map: HashMap<String, String>
    ): BaseResponse<Any>

    /**
     * Get exchange list.
     */
    @o_2("/api/activity/exchangeList")
    fun getExchangeList(): f_2<BaseResponse<ReadingActivityExchangeResponse>>

    /**
     * Get recommended UGC subjects.
     */
    @o_2("/api/ugc/subject/recommended")
    suspend fun getRecommendedUgcSubjects(): BaseResponse<PageResponse<SubjectResp>>

    /**
     * Paged BonusPoint entries for the user's points. This is separate from
     * getPointsExchangeHistory, which pages ExchangeRecord items from pointsGoodsExchangeHistory.
     * Both are non-suspend and take untyped maps for paging.
     */
    @o_2("/api/task/pointsList")
    fun getPointsList(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<BonusPoint>>>

    /**
     * Not the same call as getShareInfoByCode. The path differs, the map here takes Any values
     * instead of String, and the result is ShareLinkParam rather than GetShareInfoByCodeResp. Code
     * that resolves a share code must pick the method whose response type it reads.
     */
    @o_2("/api/news/getNewsShareInfoByCode")
    suspend fun getNewsShareInfoByCode(@a_2 map: HashMap<String, Any>
    ): BaseResponse<ShareLinkParam>

    /**
     * Update user channel.
     */
    @o_2("/api/user/updateUserChannel")
    fun updateUserChannel(@a_2 map: HashMap<String, String>
    ): f_2<BaseResponse<CampaignCpi>>

    /**
     * Submit UGC content feedback.
     */
    @o_2("/api/ugc/content/feedback")
    suspend fun submitUgcContentFeedback(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Get daily top news.
     */
    @o_2("/api/news/daily/top")
    suspend fun getDailyTopNews(@a_2 req: TodayNewsReq
    ): BaseResponse<PageResponse<News>>

    /**
     * Pages UserContent items, the same item type as getUserCommentList. Liked and commented lists
     * can therefore share one item renderer. getUserReactionList also yields UserContent, but
     * inside UserReactionListResponse rather than PageResponse.
     */
    @o_2("/api/interact/userLikeList")
    suspend fun getUserLikeList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<UserContent>>

    /**
     * Check version.
     */
    @o_2("/api/sys/checkVersion")
    fun checkVersion(): f_2<BaseResponse<VersionResp>>

    /**
     * Get points goods list.
     */
    @o_2("/api/task/pointsGoodsList")
    suspend fun getPointsGoodsList(): BaseResponse<PageResponse<TaskPointsGoodsListRsp>>

    /**
     * Get weather background images.
     */
    @o_2("/api/weather/bgImgList")
    suspend fun getWeatherBackgrounds(): BaseResponse<WeatherBackgroundRsp>

    /**
     * City feedback is the only feedback path declared non-suspend. It returns through f_2 rather
     * than directly, and a String-only map carries its fields.
     */
    @o_2("/api/city/feedback")
    fun submitCityFeedback(@a_2 map: HashMap<String, String>
    ): f_2<BaseResponse<Void>>

    /**
     * Get followed tag list.
     */
    @o_2("/api/user/getFollowTagList")
    fun getFollowedTags(): f_2<BaseResponse<PageResponse<UserNewsTag>>>

    /**
     * Verify pay order.
     */
    @o_2("/api/pay/verifyOrder")
    suspend fun verifyPayOrder(@a_2 map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Report untruthful news.
     */
    @o_2("/api/news/reportUntruth")
    suspend fun reportUntruthNews(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Follow city.
     */
    @o_2("/api/user/followCityV2")
    fun followCity(@a_2 req: FollowCityReq
    ): f_2<BaseResponse<Void>>

    /**
     * Update city.
     */
    @o_2("/api/user/updateCity")
    suspend fun updateCity(@a_2 req: UpdateCityReq
    ): BaseResponse<UpdateCityRsp>

    /**
     * Query UGC by subject.
     */
    @o_2("/api/ugc/queryBySubject")
    fun queryUgcBySubject(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * One of several report paths, each with its own request shape. User, interaction and
     * news-untruth reports are declared separately, and interaction and untruth take String-only
     * maps. This media report takes Any values and returns no data.
     */
    @o_2("/api/media/report")
    suspend fun reportMedia(@a_2 map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Get city news.
     */
    @o_2("/api/news/v2/cityNews")
    fun getCityNews(@a_2 req: CityNewsReq
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get collection list.
     */
    @o_2("/api/user/v3/collectionList")
    fun getCollectionList(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Sends no request argument, so nothing in this call's parameters says which user or which day
     * is being signed in. Its counterpart getSignInConfig likewise takes no arguments.
     */
    @o_2("/api/task/signInComplete")
    suspend fun completeSignIn(): BaseResponse<TaskSignInCompleteResp>

    /**
     * Get completed task list.
     */
    @o_2("/api/task/completeTaskList")
    suspend fun getCompletedTaskList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<TaskUserPointsResp>

    /**
     * Update user info.
     */
    @o_2("/api/user/updateUserInfo")
    suspend fun updateUserInfo(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Query safety report and news.
     */
    @o_2("api/safetyMap/querySafetyReportAndNews")
    suspend fun querySafetyReportAndNews(@a_2 req: HashMap<String, Any>
    ): BaseResponse<QuerySafetyReportAndNewsResp>

    /**
     * Init app entry.
     */
    @o_2("/api/enter/init")
    fun initAppEnter(@a_2 req: InitType
    ): f_2<BaseResponse<AuthModel>>

    /**
     * Send heartbeat.
     */
    @o_2("/api/user/heartbeat")
    suspend fun sendHeartbeat(): BaseResponse<Void>

    /**
     * Get push by category settings.
     */
    @o_2("/api/user/v3/pushByCategory/get")
    suspend fun getPushByCategory(): BaseResponse<GetPushByCategoryResp>

    /**
     * Get widget news.
     */
    @o_2("/api/news/v2/forWidget")
    suspend fun getWidgetNews(@a_2 req: ForWidgetReq
    ): BaseResponse<TopNewsResp>

    /**
     * Like reply.
     */
    @o_2("/api/interact/replyLike")
    suspend fun likeReply(@a_2 map: HashMap<String, String>
    ): BaseResponse<ReplyComment>

    /**
     * Posting election content takes the typed ElectionPostContentReq. It returns
     * ElectionDetailInfoRsp, the same type getElectionDetail reads, so the posted item can be
     * shown like a fetched one. UGC posting, by contrast, goes through an untyped map.
     */
    @o_2("/api/election/postContent")
    suspend fun postElectionContent(@a_2 req: ElectionPostContentReq
    ): BaseResponse<ElectionDetailInfoRsp>

    /**
     * Get comment info.
     */
    @o_2("/api/interact/queryCommentInfo")
    suspend fun getCommentInfo(@a_2 map: HashMap<String, Any>
    ): BaseResponse<ReplyList>

    /**
     * Get candidate head to head.
     */
    @o_2("/api/election/usa/people/h2h")
    fun getCandidateHeadToHead(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<CandidateH2hResp>>

    /**
     * Delete UGC content.
     */
    @o_2("/api/ugc/delContent")
    suspend fun deleteUgcContent(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Exchange points goods.
     */
    @o_2("/api/task/pointsGoodsExchange")
    suspend fun exchangePointsGoods(@a_2 map: HashMap<String, Any>
    ): BaseResponse<TaskUserPointsResp>

    /**
     * List items are EarthquakeDetail, while getJpEarthquakeDetail returns EarthquakeInfo. The
     * list holds the type named "Detail" and the detail call returns the type named "Info".
     * Swapping them breaks the response types.
     */
    @o_2("/api/localization/jp/earthquakeList")
    suspend fun getJpEarthquakeList(@a_2 req: HashMap<String, Any>
    ): BaseResponse<PageResponse<EarthquakeDetail>>

    /**
     * Get user comment list.
     */
    @o_2("/api/interact/userCommentList")
    suspend fun getUserCommentList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<UserContent>>

    /**
     * Get points goods exchange history.
     */
    @o_2("/api/task/pointsGoodsExchangeHistory")
    fun getPointsExchangeHistory(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<ExchangeRecord>>>

    /**
     * Get local news.
     */
    @o_2("/api/news/v3/localNews")
    fun getLocalNews(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<LocalPageResponse<News>>>

    /**
     * Get push strategy list.
     */
    @o_2("/api/user/getPushStrategyList")
    suspend fun getPushStrategyList(): BaseResponse<PushStrategyListResp>

    /**
     * Search is split by content type across separate paths: searchMediaInfo, searchUgcContent,
     * searchShortVideo, searchElectionNews and searchCity. This one covers news only and takes an
     * untyped map. Its News pages match the other news searches but not media or city results.
     */
    @o_2("/api/news/v2/searchNewsInfo")
    fun searchNewsInfo(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get election detail.
     */
    @o_2("/api/election/getDetail")
    fun getElectionDetail(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<ElectionDetailInfoRsp>>

    /**
     * Get newest news.
     */
    @o_2("/api/news/newestNews")
    fun getNewestNews(@a_2 req: NewestReq
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Report news count.
     */
    @o_2("/api/news/reportCount")
    suspend fun reportNewsCount(@a_2 req: NewsReportReq
    ): BaseResponse<Any>

    /**
     * Get user task points.
     */
    @o_2("/api/task/userPoints")
    suspend fun getUserTaskPoints(): BaseResponse<TaskUserPointsResp>

    /**
     * Apply activity exchange.
     */
    @o_2("/api/activity/exchangeApply")
    suspend fun applyActivityExchange(@a_2 map: HashMap<String, Any>
    ): BaseResponse<ReadingApplyRsp>

    /**
     * Get related articles.
     */
    @o_2("/api/news/v3/relatedArticles")
    fun getRelatedArticles(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<RelateRsp>>

    /**
     * Get short video feed.
     */
    @o_2("/api/video/short/feedList")
    fun getShortVideoFeed(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get last comment list.
     */
    @o_2("/api/interact/lastCommentList")
    fun getLastCommentList(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<Comment>>>

    /**
     * Logout account.
     */
    @o_2("/api/user/logout")
    fun logout(): f_2<BaseResponse<Void>>

    /**
     * Get user reaction list.
     */
    @o_2("/api/interact/userReactionList")
    suspend fun getUserReactionList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<UserReactionListResponse<UserContent>>

    /**
     * Report news reading.
     */
    @o_2("/api/news/v2/readingReports")
    suspend fun reportNewsReading(@a_2 map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Get special topic details.
     */
    @o_2("/api/news/v2/getSpecialNews")
    suspend fun getSpecialNewsDetail(@a_2 map: HashMap<String, Any>
    ): BaseResponse<TopicInfoResp>

    /**
     * Get blocked media list.
     */
    @o_2("/api/media/queryBlackMediaList")
    suspend fun getBlackMediaList(): BaseResponse<PageResponse<BlockMediaListRsp>>

    /**
     * Get currency info.
     */
    @o_2("/api/task/currencyInfo")
    suspend fun getCurrencyInfo(): BaseResponse<TaskInfo>

    /**
     * Get latest UGC content.
     */
    @o_2("/api/ugc/queryLastContent")
    fun getLatestUgcContent(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Query activity rank list.
     */
    @o_2("/api/activity/queryRankList")
    suspend fun queryActivityRankList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<ActivityInfoResp>

    /**
     * Get UGC subjects.
     */
    @o_2("/api/ugc/subject")
    suspend fun getUgcSubjects(@a_2 req: HashMap<String, String>
    ): BaseResponse<PageResponse<SubjectResp>>

    /**
     * Update preference.
     */
    @o_2("/api/user/updatePreference")
    fun updatePreference(@a_2 req: PreferenceReq
    ): f_2<BaseResponse<PreferenceRes>>

    /**
     * Get city by location.
     */
    @o_2("/api/city/location")
    suspend fun getCityByLocation(@a_2 req: LocationReq
    ): BaseResponse<CityLocationResponse>

    /**
     * Get popup recommend news.
     */
    @o_2("/api/news/v3/popupRecommend")
    suspend fun getPopupRecommendNews(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Query city report.
     */
    @o_2("api/safetyMap/queryCityReport")
    fun queryCityReport(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<QueryCityReportResp>>

    /**
     * Update news preferences.
     */
    @o_2("/api/user/newsPreferences")
    suspend fun updateNewsPreferences(@a_2 req: KeywordCategoryReport
    ): BaseResponse<Any>

    /**
     * Safety-map crime type list, fetched without parameters as CrimeTypeConfig. The other
     * safetyMap methods take untyped maps and return report or News page types.
     */
    @o_2("/api/safetyMap/typeList")
    fun getCrimeTypes(): f_2<BaseResponse<CrimeTypeConfig>>

    /**
     * Counterpart of getPushByCategory. That call is suspend and returns GetPushByCategoryResp,
     * while this update is non-suspend, takes an untyped map and declares Any as its payload. What
     * is read and what is written are therefore not the same typed object.
     */
    @o_2("/api/user/v3/pushByCategory/update")
    fun updatePushByCategory(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<Any>>

    /**
     * Get media info list by page.
     */
    @o_2("/api/media/mediaInfoListByPage")
    fun getMediaInfoList(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<NewsMediaV2>>>

    /**
     * Follow media.
     */
    @o_2("/api/user/follow")
    fun followMedia(@a_2 req: FollowMediaReq
    ): f_2<BaseResponse<FollowMediaResp>>

    /**
     * Get popup recommend news (v2).
     */
    @o_2("/api/news/v2/popupRecommend")
    fun getPopupRecommendNewsV2(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get candidate detail.
     */
    @o_2("/api/election/usa/people/detail")
    fun getCandidateDetail(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<CandidateDetailResp>>

    /**
     * Get recommend feed for details.
     */
    @o_2("/api/news/feed/recommend/forDetails")
    fun getDetailRecommendFeed(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Like news.
     */
    @o_2("/api/interact/newsLike")
    suspend fun likeNews(@a_2 map: HashMap<String, Any>
    ): BaseResponse<FavorNewsResp>

    /**
     * Search city.
     */
    @o_2("/api/city/search")
    suspend fun searchCity(@a_2 req: CitySeachReq
    ): BaseResponse<CityResponse<City>>

    /**
     * Report news open.
     */
    @o_2("/api/news/open")
    fun openNews(@a_2 req: NewsOpenReq
    ): f_2<BaseResponse<Void>>

    /**
     * Pairs with unFollowCandidate. Both take untyped maps and return Any. Media follow is
     * different: it uses FollowMediaReq and gets back FollowMediaResp, so candidate follow results
     * cannot go through the media follow handling.
     */
    @o_2("/api/election/usa/people/follow")
    fun followCandidate(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<Any>>

    /**
     * Following a tag sends an untyped map and declares Any as its payload. The followed list
     * itself comes back typed from getFollowedTags as UserNewsTag pages.
     */
    @o_2("/api/user/followTag")
    fun followTag(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<Any>>

    /**
     * Takes no arguments and returns LastRewardActivity. It sits alongside getLastActivity, which
     * returns ReadActivityInfo, and the two are not interchangeable.
     */
    @o_2("/api/activity/checkLastAward")
    suspend fun checkLastAward(): BaseResponse<LastRewardActivity>

    /**
     * Submit news feedback.
     */
    @o_2("api/news/feedback")
    suspend fun submitNewsFeedback(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Check US safety warning.
     */
    @o_2("/api/localization/us/safetyWarningCheck")
    fun checkUsSafetyWarning(): f_2<BaseResponse<SafetyWarninglyType>>

    /**
     * Returns RelateRsp, the same type as getRelatedArticles, rather than the PageResponse<News>
     * the forWeather and forDetails recommend feeds return. Callers expecting a News page cannot
     * use this result directly.
     */
    @o_2("/api/news/feed/recommend/forRelated")
    fun getRelatedRecommendFeed(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<RelateRsp>>

    /**
     * Get last activity.
     */
    @o_2("/api/activity/getLastActivity")
    suspend fun getLastActivity(): BaseResponse<ReadActivityInfo>

    /**
     * Get Japan earthquake detail.
     */
    @o_2("/api/localization/jp/earthquakeDetail")
    suspend fun getJpEarthquakeDetail(@a_2 req: HashMap<String, Any>
    ): BaseResponse<EarthquakeInfo>

    /**
     * Get for-you news.
     */
    @o_2("/api/news/v3/forUser")
    suspend fun getForYouNews(@a_2 req: ForyouNewsReq
    ): BaseResponse<PageResponse<News>>

    /**
     * Only reads whether the news is collected and returns FavorNewsStatusResp. It takes the same
     * CommonNewsIdReq as collectNews and unCollectNews but changes nothing.
     */
    @o_2("/api/user/checkCollection")
    fun checkNewsCollection(@a_2 req: CommonNewsIdReq
    ): f_2<BaseResponse<FavorNewsStatusResp>>

    /**
     * Search election news.
     */
    @o_2("/api/election/searchList")
    fun searchElectionNews(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get history today news.
     */
    @o_2("/api/news/v2/historyTodayNews")
    suspend fun getHistoryTodayNews(@a_2 map: HashMap<String, Int>
    ): BaseResponse<HistoryTodayNewsResponse>

    /**
     * Lottery results under the br localization path, paged as LotteryData rather than News. The
     * request map carries the caller's paging keys.
     */
    @o_2("/api/localization/br/lotteryList")
    suspend fun getBrLotteryList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<LotteryData>>

    /**
     * Get local top news.
     */
    @o_2("/api/news/v2/localTop")
    suspend fun getLocalTopNews(@a_2 req: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * News list for the safety map, returned as News pages. The neighbouring safetyMap report
     * calls return QueryCityReportResp instead, so this result goes to feed-style handling.
     */
    @o_2("api/safetyMap/citySafetyNewsList")
    fun getCitySafetyNews(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Query city or admin report.
     */
    @o_2("api/safetyMap/queryCityOrAdminReport")
    fun queryCityOrAdminReport(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<QueryCityReportResp>>

    /**
     * Init app entry as a call.
     */
    @o_2("/api/enter/init")
    fun initAppEnterResponse(@a_2 req: InitType
    ): b_2<BaseResponse<AuthModel>>

    /**
     * Reports a short video playback failure. It returns through f_2 with no payload, so a caller
     * can fire it without waiting for or reading a result.
     */
    @o_2("/api/video/short/playError")
    fun reportShortVideoPlayError(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<Void>>

    /**
     * Get related news.
     */
    @o_2("/api/news/v3/relatedNews")
    fun getRelatedNews(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Reports a push outcome through an untyped map, non-suspend and with a Void payload. Nothing
     * comes back for the caller to use.
     */
    @o_2("/api/news/reportPushResult")
    fun reportPushResult(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<Void>>

    /**
     * Recommend news media.
     */
    @o_2("/api/sys/recommendNewsMedia")
    fun recommendNewsMedia(@a_2 req: RecommendMediaReq
    ): f_2<BaseResponse<Any>>

    /**
     * Feed for the open-screen slot, suspend and returning News pages. Paging and context keys
     * come from the caller's map.
     */
    @o_2("/api/news/feed/forOpenScreen")
    suspend fun getOpenScreenFeed(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<News>>

    /**
     * Detail returns ChildInfo, while getUsMissingChildrenList pages ChildInfoDetail. The same
     * inversion holds for the missing-person and wanted lists (PersonInfoDetail items) against
     * getUsWantedDetail (PersonInfo). Keep each type on the method it is declared for.
     */
    @o_2("/api/localization/us/missingChildrenDetail")
    suspend fun getUsMissingChildDetail(@a_2 map: HashMap<String, Any>
    ): BaseResponse<ChildInfo>

    /**
     * Election content feedback takes a String-only map and returns no data. It uses a different
     * path from the news, UGC and app feedback calls.
     */
    @o_2("/api/election/usa/content/feedback")
    suspend fun submitElectionContentFeedback(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Get hot news.
     */
    @o_2("/api/news/v2/getHotNews")
    suspend fun getHotNews(@a_2 req: HashMap<String, Any>
    ): BaseResponse<TopNewsResp>

    /**
     * Get resident push news.
     */
    @o_2("api/news/push/local/forResidentPush")
    suspend fun getResidentPushNews(@a_2 req: PushReq
    ): BaseResponse<PageResponse<News>>

    /**
     * Short share links for activities come back as GetShareUrlResp, the same type as
     * getNewsShortShareUrl, so one handler can read both results. The request differs, though: an
     * untyped map here, the typed GetShareUrlReq for news.
     */
    @o_2("/api/activity/getShortShareUrl")
    suspend fun getActivityShortShareUrl(@a_2 map: HashMap<String, Any>
    ): BaseResponse<GetShareUrlResp>

    /**
     * Pages ChildInfoDetail items. The single-child detail call getUsMissingChildDetail returns
     * ChildInfo instead.
     */
    @o_2("/api/localization/us/missingChildrenList")
    suspend fun getUsMissingChildrenList(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<ChildInfoDetail>>

    /**
     * Category news is requested with the typed PreferenceNewsReq, unlike most feeds here, which
     * take untyped maps. It returns News pages like the other feeds.
     */
    @o_2("/api/news/v2/categoryNews")
    fun getCategoryNews(@a_2 req: PreferenceNewsReq
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Same path and payload type as getUserPowerCall. This form suspends and returns BaseResponse
     * directly for coroutine callers, while the other wraps it in f_2. Both must change together
     * if the path or UserPowerResp changes.
     */
    @o_2("/api/pay/getUserPower")
    suspend fun getUserPower(): BaseResponse<UserPowerResp>

    /**
     * Query US missing person list.
     */
    @o_2("/api/localization/us/missingPersonList")
    suspend fun getUsMissingPersons(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PageResponse<PersonInfoDetail>>

    /**
     * Get realtime trending news.
     */
    @o_2("/api/news/v2/realtimeNewsV2")
    suspend fun getRealtimeNews(@a_2 req: HashMap<String, Any>
    ): BaseResponse<DailyTrendingNewsResp>

    /**
     * Get task list.
     */
    @o_2("/api/task/taskList")
    suspend fun getTaskList(): BaseResponse<TaskInfo>

    /**
     * Upload a file body to the given url with a PUT request.
     */
    @p_2
    suspend fun uploadFile(@y_2 url: String, @i_2("Authorization") contentRange: String,
        @a_2 body: RequestBody
    ): b_2<Void>

    /**
     * Get followed city list.
     */
    @o_2("/api/user/followCityListV2")
    suspend fun getFollowCityList(@a_2 map: HashMap<String, Int>
    ): BaseResponse<FollowCityResponse>

    /**
     * Update user photo.
     */
    @o_2("/api/user/updateUserPhoto")
    suspend fun updateUserPhoto(@a_2 map: HashMap<String, String>
    ): BaseResponse<UserInfoRsp>

    /**
     * Get candidate news.
     */
    @o_2("/api/election/usa/people/news")
    fun getCandidateNews(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get election schedule list.
     */
    @o_2("/api/election/usa/schedule/list")
    fun getElectionScheduleList(): f_2<BaseResponse<ElectionScheduleResp>>

    /**
     * Get user info.
     */
    @o_2("/api/user/info")
    fun getUserInfoCall(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<UserInfoRsp>>

    /**
     * Recover pay order.
     */
    @o_2("/api/pay/recoveryOrder")
    suspend fun recoveryPayOrder(@a_2 map: HashMap<String, Any>
    ): BaseResponse<Void>

    /**
     * Report interaction content.
     */
    @o_2("/api/interact/report")
    suspend fun reportInteraction(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Unfollow candidate.
     */
    @o_2("/api/election/usa/people/unFollow")
    fun unFollowCandidate(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<Any>>

    /**
     * Delete election content.
     */
    @o_2("/api/election/delContent")
    suspend fun deleteElectionContent(@a_2 map: HashMap<String, String>
    ): BaseResponse<Void>

    /**
     * Get special topic news.
     */
    @o_2("/api/news/v2/getSpecialNews")
    fun getSpecialNews(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Get file upload token.
     */
    @o_2("/api/file/token")
    suspend fun getFileToken(@a_2 req: GcsFileTokenReq
    ): BaseResponse<GcsFileTokenResp>

    /**
     * Search short videos.
     */
    @o_2("/api/video/short/search")
    fun searchShortVideo(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<PageResponse<News>>>

    /**
     * Report local service.
     */
    @o_2("/api/local/serviceReport")
    fun reportLocalService(@a_2 map: HashMap<String, Any>
    ): f_2<BaseResponse<Any>>

    /**
     * Query city or admin report.
     */
    @o_2("api/safetyMap/queryCityOrAdminReport")
    suspend fun fetchCityOrAdminReport(@a_2 req: HashMap<String, Any>
    ): BaseResponse<QueryCityReportResp>

    /**
     * Report news open.
     */
    @o_2("/api/news/open")
    fun reportNewsOpen(@a_2 req: HashMap<String, Any>
    ): f_2<BaseResponse<Void>>

    /**
     * Like comment.
     */
    @o_2("/api/interact/commentLike")
    suspend fun likeComment(@a_2 map: HashMap<String, String>
    ): BaseResponse<Comment>

    /**
     * Get weather detail.
     */
    @o_2("/api/weather/v2/detail")
    suspend fun getWeatherDetail(@a_2 req: WeatherReq
    ): BaseResponse<WeatherDetailRsp>

    /**
     * Report file upload success.
     */
    @o_2("/api/file/success")
    suspend fun reportFileUploadSuccess(@a_2 req: GcsFileSuccessReq
    ): BaseResponse<Void>

    /**
     * Get US wanted warrant detail.
     */
    @o_2("/api/localization/us/wantedWarrantDetail")
    suspend fun getUsWantedDetail(@a_2 map: HashMap<String, Any>
    ): BaseResponse<PersonInfo>
}
