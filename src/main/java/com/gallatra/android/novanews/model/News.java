/*
 * Maps one news item between backend JSON, Gson-made storage text and the values that lists,
 * detail pages and reaction bars display. Gson fills the scalar fields and the object fields (hot
 * comment, custom info, covers, commentators, areas, post and election content) from the backend.
 * It skips the transient *Json strings, which are set only through the long constructor or their
 * setters. Each *ToJson method turns the live object into text, or keeps the held text when the
 * object is absent, and each *FromJson or getReal* method does the reverse, so an item rebuilt
 * from stored columns still yields its objects. The display helpers derive covers, tags, counters
 * and reaction state from these fields, and several of them change counters or the id in place.
 */
package com.gallatra.android.novanews.model;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.gallatra.android.novanews.network.rsp.AreaKeyWord;
import com.gallatra.android.novanews.network.rsp.UserContent;
import com.gallatra.android.novanews.network.rsp.comment.Comment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One news item as the backend sends it (snake_case JSON keys) and as the news table stores it.
 * The object fields (hot comment, covers, custom info, areas, post and election content) travel as
 * JSON; the table keeps them as JSON text in the *Json fields, filled by the *ToJson methods and
 * read back by the *FromJson methods.
 */
public class News {
    /**
     * One Gson instance serves both fromJson and toJson; Gson instances are thread-safe, so items
     * on different threads can share it.
     */
    private static final Gson GSON = new Gson();

    /**
     * Identity of the item: getContentSame requires equal newsId, and resetNewsId may replace it
     * with the id of the post or discussion the item carries.
     */
    @SerializedName("news_id")
    private long newsId;
    /**
     * The "" defaults hold only when a key is missing from the JSON. Gson builds the object
     * through the no-argument constructor, so initializers run, but an explicit null in the JSON
     * still stores null here.
     */
    private String title = "";
    /**
     * getCover and noPicModeHasCover both rank orgImgUrl ahead of imgUrl, while getContentSame
     * compares only imgUrl.
     */
    @SerializedName("org_img_url")
    private String orgImgUrl = "";
    @SerializedName("img_url")
    private String imgUrl = "";
    private String content = "";
    @SerializedName("link_url")
    private String linkUrl = "";
    private String author = "";
    /**
     * Compared with "media" by isMediaNews; any other value, including this default, makes the
     * item count as non-media.
     */
    private String type = "local";
    /**
     * Read as a string enum: "video" marks a video item in isVideoNews and "card" a card item in
     * isCardNews; the default "image" matches neither.
     */
    @SerializedName("news_type")
    private String newsType = "image";
    @SerializedName("like_count")
    private int likeCount;
    /**
     * Epoch milliseconds, since getPublish hands it to DateUtils against System.currentTimeMillis;
     * isNewUpdate treats any difference from the stored copy as an update, earlier or later.
     */
    @SerializedName("publish_time")
    private long publishTime;
    /**
     * A non-empty id alone makes isVideoNews true whatever newsType says, and it makes
     * isNotYoutubeVideoNews false.
     */
    @SerializedName("video_id")
    private String videoId = "";
    @SerializedName("media_id")
    private int mediaId;
    @SerializedName("media_name")
    private String mediaName = "";
    @SerializedName("media_icon_url")
    private String mediaIconUrl = "";
    /**
     * Passed unchanged into the NewsMediaV2 that getNewsMedia builds.
     */
    private int followed;
    /**
     * Changed in place by commentCountAdd, which never lets it drop below zero, and by the
     * setShowCommentCount alias; getContentSame compares it.
     */
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("is_read")
    private int isRead;
    @SerializedName("is_shown")
    private int isShown;
    @SerializedName("media_home_url")
    private String mediaHomeUrl = "";
    /**
     * Starts as the backend's content_total_length, but detailNewsSetContent overwrites it with
     * fullContent.length(), so after that call it counts the UTF-16 chars of content.
     */
    @SerializedName("content_total_length")
    private int contentLength;
    /**
     * Has no default, so it is null unless the JSON carries it; forceLoadFull and
     * detailNewsSetContent test it with TextUtils.isEmpty, which treats null as empty.
     */
    @SerializedName("full_content")
    private String fullContent;
    @SerializedName("voice_id")
    private String voiceId = "";
    @SerializedName("push_shown")
    private int pushShown;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl = "";
    @SerializedName("topic_id")
    private String topicId = "";
    @SerializedName("duplicate_show")
    private int duplicateShow;
    @SerializedName("hot_word_flag")
    private int hotWordFlag;
    @SerializedName("share_count")
    private int shareCount;
    /**
     * Holds the DockEmojiEnum type of the user's reaction, 0 for none: reactionCountAdd writes it
     * and reactionEmojiEnum maps it back to a constant.
     */
    @SerializedName("is_liked")
    private int isLiked;
    @SerializedName("read_count")
    private int readCount;
    @SerializedName("create_time")
    private long createTime;
    /**
     * isNewUpdate counts the incoming copy as newer only when this is strictly greater than the
     * stored one's; copyDetailInfo carries it to the detail page's copy.
     */
    @SerializedName("update_time")
    private long updateTime;
    /**
     * A comma-separated list. getReportKeyword, getTagBeans and getNewsTags split it on ",", trim
     * each piece and drop blank ones, so "a, ,b " gives "a" and "b".
     */
    private String tags = "";
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("area_keywords")
    private String areaKeywords = "";
    /**
     * Free text parsed by getCoverImageSize, which takes its first two runs of digits as width and
     * height.
     */
    @SerializedName("image_size")
    private String imageSize = "";
    /**
     * Transient, so Gson neither reads it from the backend nor writes it in toJson(this); like
     * every *Json field it is set only through the long constructor or its setter, and it holds
     * the stored text of hotComment.
     */
    private transient String hotCommentJson = "";
    /**
     * A value of 1 makes forceLoadFull false even when no full text is present.
     */
    @SerializedName("is_web_view")
    private int isWebView;
    @SerializedName("article_tags")
    private String articleTag = "";
    /**
     * Stored text of coverList, read back by getCoverListFromJson and so by getCover and
     * cardNewsEmpty, but not by getCoverList or getCoverByIndex.
     */
    private transient String coverListJson = "";
    /**
     * Stored text of customInfo; getCustomInfo parses it on each call while customInfo is null.
     */
    private transient String customInfoJson = "";
    @SerializedName("hot_tags")
    private String hotTags = "";
    @SerializedName("category_tags")
    private String categoryTags = "";
    @SerializedName("push_group")
    private int pushGroup;
    /**
     * Stored text of commentatorList; no method here parses it back, it is only kept and returned
     * by commentatorListToJson.
     */
    private transient String commentatorListJson = "";
    @SerializedName("last_read_time")
    private long lastReadTime;
    /**
     * Arrives as content_type; getContentType returns it under that name.
     */
    @SerializedName("content_type")
    private int showContentType;
    @SerializedName("res_id")
    private int resId;
    @SerializedName("show_fragment")
    private int showFragment;
    /**
     * Stored text of areaList, parsed by getAreaListFromJson for getTagBeans, getDisplayArea and
     * getTagBeans' place rows; getAreaList ignores it.
     */
    private transient String areaListJson = "";
    private String summary = "";
    /**
     * Compared with the ObjTypeEnum New, Post, Discuss and Video types; it decides which content
     * getShowTitle and resetNewsId read.
     */
    @SerializedName("obj_type")
    private int objType;
    /**
     * Stored text of userContent, which getRealPostContent parses when the object is absent;
     * getShowTitle, getCannotShareStatus and resetNewsId all read the post through that method.
     */
    private transient String userContentJson = "";
    /**
     * Stored text of electionContent, read through getRealElectionContent by getShowTitle and
     * resetNewsId.
     */
    private transient String electionContentJson = "";
    /**
     * Only the value 1 makes isAiNews true.
     */
    @SerializedName("ai_rewrite_flag")
    private int aiNewsFlag;
    @SerializedName("news_source_title")
    private String newsSourceTitle = "";
    @SerializedName("day_time")
    private long dayTime;
    private String description = "";
    @SerializedName("similarity_flag")
    private int similarityFlag;
    @SerializedName("collection_count")
    private int collectionCount;
    /**
     * Boxed, so unlike the int fields an explicit JSON null leaves it null and getNeedReporting
     * can return null; callers that unbox it must check.
     */
    @SerializedName("need_reporting")
    private Integer needReporting = 0;
    @SerializedName("push_type")
    private int pushType;
    @SerializedName("event_id")
    private String eventId = "";
    @SerializedName("recommend_type")
    private String recommendType = "0";
    @SerializedName("state_name")
    private String stateName = "";
    @SerializedName("city_name")
    private String cityName = "";
    private String iso = "";
    @SerializedName("is_interest")
    private int isInterest;
    /**
     * Kept as text; isHistoryNews is true only for the exact string "1".
     */
    @SerializedName("is_history")
    private String isHistory = "0";
    @SerializedName("batch_id")
    private String batchId = "";
    private int copyrighted;
    @SerializedName("end_text")
    private String endText = "";
    @SerializedName("click_report")
    private int clickReport;
    /**
     * The four emoji counters are summed by getShowReactionCount and getEmojiCount and changed
     * through reactionCountAdd, which clamps them at zero.
     */
    @SerializedName("angry_count")
    private int angryCount;
    @SerializedName("interested_count")
    private int interestedCount;
    @SerializedName("not_interested_count")
    private int notInterestedCount;
    @SerializedName("surprised_count")
    private int surprisedCount;
    /**
     * A value other than 0 blocks canShare; getFake and setFake read and write this same field.
     */
    @SerializedName("is_fake")
    private int isFake;
    @SerializedName("media_type")
    private int mediaType;
    private long id;
    /**
     * Also unannotated, so Gson uses the key "requestId"; outside the long constructor it is set
     * only by setRequestId or JSON with that key.
     */
    private String requestId = "";

    /**
     * Gson instantiates through this constructor, which is why the field initializers above give
     * defaults for missing keys.
     */
    public News() {
    }

    /**
     * Rebuilds a stored row. It takes every column-backed field including the *Json texts, but not
     * id, requestId, the object fields or the push fields, so the objects stay null and the
     * getters fall back to parsing the texts.
     */
    public News(long newsId, String title, String orgImgUrl, String imgUrl, String content, String linkUrl, String author, String type, String newsType, int likeCount, long publishTime, String videoId, int mediaId, String mediaName, String mediaIconUrl, int followed, int commentCount, int isRead, int isShown, String mediaHomeUrl, int contentLength, String fullContent, String voiceId, int pushShown, String thumbnailUrl, String topicId, int duplicateShow, int hotWordFlag, int shareCount, int isLiked, int readCount, long createTime, long updateTime, String tags, int categoryId, String areaKeywords, String imageSize, String hotCommentJson, int isWebView, String articleTag, String coverListJson, String customInfoJson, String hotTags, String categoryTags, int pushGroup, String commentatorListJson, long lastReadTime, int showContentType, int resId, int showFragment, String areaListJson, String summary, int objType, String userContentJson, String electionContentJson, int aiNewsFlag, String newsSourceTitle, long dayTime, String description, int similarityFlag, int collectionCount, Integer needReporting, int pushType, String eventId, String recommendType, String stateName, String cityName, String iso, int isInterest, String isHistory, String batchId, int copyrighted, String endText, int clickReport, int angryCount, int interestedCount, int notInterestedCount, int surprisedCount, int isFake, int mediaType) {
        this.newsId = newsId;
        this.title = title;
        this.orgImgUrl = orgImgUrl;
        this.imgUrl = imgUrl;
        this.content = content;
        this.linkUrl = linkUrl;
        this.author = author;
        this.type = type;
        this.newsType = newsType;
        this.likeCount = likeCount;
        this.publishTime = publishTime;
        this.videoId = videoId;
        this.mediaId = mediaId;
        this.mediaName = mediaName;
        this.mediaIconUrl = mediaIconUrl;
        this.followed = followed;
        this.commentCount = commentCount;
        this.isRead = isRead;
        this.isShown = isShown;
        this.mediaHomeUrl = mediaHomeUrl;
        this.contentLength = contentLength;
        this.fullContent = fullContent;
        this.voiceId = voiceId;
        this.pushShown = pushShown;
        this.thumbnailUrl = thumbnailUrl;
        this.topicId = topicId;
        this.duplicateShow = duplicateShow;
        this.hotWordFlag = hotWordFlag;
        this.shareCount = shareCount;
        this.isLiked = isLiked;
        this.readCount = readCount;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.tags = tags;
        this.categoryId = categoryId;
        this.areaKeywords = areaKeywords;
        this.imageSize = imageSize;
        this.hotCommentJson = hotCommentJson;
        this.isWebView = isWebView;
        this.articleTag = articleTag;
        this.coverListJson = coverListJson;
        this.customInfoJson = customInfoJson;
        this.hotTags = hotTags;
        this.categoryTags = categoryTags;
        this.pushGroup = pushGroup;
        this.commentatorListJson = commentatorListJson;
        this.lastReadTime = lastReadTime;
        this.showContentType = showContentType;
        this.resId = resId;
        this.showFragment = showFragment;
        this.areaListJson = areaListJson;
        this.summary = summary;
        this.objType = objType;
        this.userContentJson = userContentJson;
        this.electionContentJson = electionContentJson;
        this.aiNewsFlag = aiNewsFlag;
        this.newsSourceTitle = newsSourceTitle;
        this.dayTime = dayTime;
        this.description = description;
        this.similarityFlag = similarityFlag;
        this.collectionCount = collectionCount;
        this.needReporting = needReporting;
        this.pushType = pushType;
        this.eventId = eventId;
        this.recommendType = recommendType;
        this.stateName = stateName;
        this.cityName = cityName;
        this.iso = iso;
        this.isInterest = isInterest;
        this.isHistory = isHistory;
        this.batchId = batchId;
        this.copyrighted = copyrighted;
        this.endText = endText;
        this.clickReport = clickReport;
        this.angryCount = angryCount;
        this.interestedCount = interestedCount;
        this.notInterestedCount = notInterestedCount;
        this.surprisedCount = surprisedCount;
        this.isFake = isFake;
        this.mediaType = mediaType;
    }

    /**
     * Plain accessors: none validate or copy, and setting a counter here bypasses the clamping
     * that commentCountAdd and reactionCountAdd apply.
     */
    public long getNewsId() { return newsId; }
    public void setNewsId(long newsId) { this.newsId = newsId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getOrgImgUrl() { return orgImgUrl; }
    public void setOrgImgUrl(String orgImgUrl) { this.orgImgUrl = orgImgUrl; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getNewsType() { return newsType; }
    public void setNewsType(String newsType) { this.newsType = newsType; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public long getPublishTime() { return publishTime; }
    public void setPublishTime(long publishTime) { this.publishTime = publishTime; }
    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public int getMediaId() { return mediaId; }
    public void setMediaId(int mediaId) { this.mediaId = mediaId; }
    public String getMediaName() { return mediaName; }
    public void setMediaName(String mediaName) { this.mediaName = mediaName; }
    public String getMediaIconUrl() { return mediaIconUrl; }
    public void setMediaIconUrl(String mediaIconUrl) { this.mediaIconUrl = mediaIconUrl; }
    public int getFollowed() { return followed; }
    public void setFollowed(int followed) { this.followed = followed; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public int getIsRead() { return isRead; }
    public void setIsRead(int isRead) { this.isRead = isRead; }
    public int getIsShown() { return isShown; }
    public void setIsShown(int isShown) { this.isShown = isShown; }
    public String getMediaHomeUrl() { return mediaHomeUrl; }
    public void setMediaHomeUrl(String mediaHomeUrl) { this.mediaHomeUrl = mediaHomeUrl; }
    public int getContentLength() { return contentLength; }
    public void setContentLength(int contentLength) { this.contentLength = contentLength; }
    /**
     * Can return null, since fullContent has no default.
     */
    public String getFullContent() { return fullContent; }
    public void setFullContent(String fullContent) { this.fullContent = fullContent; }
    public String getVoiceId() { return voiceId; }
    public void setVoiceId(String voiceId) { this.voiceId = voiceId; }
    public int getPushShown() { return pushShown; }
    public void setPushShown(int pushShown) { this.pushShown = pushShown; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public int getDuplicateShow() { return duplicateShow; }
    public void setDuplicateShow(int duplicateShow) { this.duplicateShow = duplicateShow; }
    public int getHotWordFlag() { return hotWordFlag; }
    public void setHotWordFlag(int hotWordFlag) { this.hotWordFlag = hotWordFlag; }
    public int getShareCount() { return shareCount; }
    public void setShareCount(int shareCount) { this.shareCount = shareCount; }
    public int getIsLiked() { return isLiked; }
    public void setIsLiked(int isLiked) { this.isLiked = isLiked; }
    public int getReadCount() { return readCount; }
    public void setReadCount(int readCount) { this.readCount = readCount; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getAreaKeywords() { return areaKeywords; }
    public void setAreaKeywords(String areaKeywords) { this.areaKeywords = areaKeywords; }
    public String getImageSize() { return imageSize; }
    public void setImageSize(String imageSize) { this.imageSize = imageSize; }
    /**
     * Returns only the held text; hotCommentToJson gives text that also reflects a live
     * hotComment.
     */
    public String getHotCommentJson() { return hotCommentJson; }
    public void setHotCommentJson(String hotCommentJson) { this.hotCommentJson = hotCommentJson; }
    public int getIsWebView() { return isWebView; }
    public void setIsWebView(int isWebView) { this.isWebView = isWebView; }
    public String getArticleTag() { return articleTag; }
    public void setArticleTag(String articleTag) { this.articleTag = articleTag; }
    public String getCoverListJson() { return coverListJson; }
    public void setCoverListJson(String coverListJson) { this.coverListJson = coverListJson; }
    public String getCustomInfoJson() { return customInfoJson; }
    public void setCustomInfoJson(String customInfoJson) { this.customInfoJson = customInfoJson; }
    public String getHotTags() { return hotTags; }
    public void setHotTags(String hotTags) { this.hotTags = hotTags; }
    public String getCategoryTags() { return categoryTags; }
    public void setCategoryTags(String categoryTags) { this.categoryTags = categoryTags; }
    public int getPushGroup() { return pushGroup; }
    public void setPushGroup(int pushGroup) { this.pushGroup = pushGroup; }
    public String getCommentatorListJson() { return commentatorListJson; }
    public void setCommentatorListJson(String commentatorListJson) { this.commentatorListJson = commentatorListJson; }
    public long getLastReadTime() { return lastReadTime; }
    public void setLastReadTime(long lastReadTime) { this.lastReadTime = lastReadTime; }
    public int getShowContentType() { return showContentType; }
    public void setShowContentType(int showContentType) { this.showContentType = showContentType; }
    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public int getShowFragment() { return showFragment; }
    public void setShowFragment(int showFragment) { this.showFragment = showFragment; }
    public String getAreaListJson() { return areaListJson; }
    public void setAreaListJson(String areaListJson) { this.areaListJson = areaListJson; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public int getObjType() { return objType; }
    public void setObjType(int objType) { this.objType = objType; }
    public String getUserContentJson() { return userContentJson; }
    public void setUserContentJson(String userContentJson) { this.userContentJson = userContentJson; }
    public String getElectionContentJson() { return electionContentJson; }
    public void setElectionContentJson(String electionContentJson) { this.electionContentJson = electionContentJson; }
    public int getAiNewsFlag() { return aiNewsFlag; }
    public void setAiNewsFlag(int aiNewsFlag) { this.aiNewsFlag = aiNewsFlag; }
    public String getNewsSourceTitle() { return newsSourceTitle; }
    public void setNewsSourceTitle(String newsSourceTitle) { this.newsSourceTitle = newsSourceTitle; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getSimilarityFlag() { return similarityFlag; }
    public void setSimilarityFlag(int similarityFlag) { this.similarityFlag = similarityFlag; }
    public int getCollectionCount() { return collectionCount; }
    public void setCollectionCount(int collectionCount) { this.collectionCount = collectionCount; }
    public Integer getNeedReporting() { return needReporting; }
    public void setNeedReporting(Integer needReporting) { this.needReporting = needReporting; }
    public int getPushType() { return pushType; }
    public void setPushType(int pushType) { this.pushType = pushType; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getRecommendType() { return recommendType; }
    public void setRecommendType(String recommendType) { this.recommendType = recommendType; }
    public String getStateName() { return stateName; }
    public void setStateName(String stateName) { this.stateName = stateName; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getIso() { return iso; }
    public void setIso(String iso) { this.iso = iso; }
    public int getIsInterest() { return isInterest; }
    public void setIsInterest(int isInterest) { this.isInterest = isInterest; }
    public String getIsHistory() { return isHistory; }
    public void setIsHistory(String isHistory) { this.isHistory = isHistory; }
    public String getBatchId() { return batchId; }
    public void setBatchId(String batchId) { this.batchId = batchId; }
    public int getCopyrighted() { return copyrighted; }
    public void setCopyrighted(int copyrighted) { this.copyrighted = copyrighted; }
    public String getEndText() { return endText; }
    public void setEndText(String endText) { this.endText = endText; }
    public int getClickReport() { return clickReport; }
    public void setClickReport(int clickReport) { this.clickReport = clickReport; }
    public int getAngryCount() { return angryCount; }
    public void setAngryCount(int angryCount) { this.angryCount = angryCount; }
    public int getInterestedCount() { return interestedCount; }
    public void setInterestedCount(int interestedCount) { this.interestedCount = interestedCount; }
    public int getNotInterestedCount() { return notInterestedCount; }
    public void setNotInterestedCount(int notInterestedCount) { this.notInterestedCount = notInterestedCount; }
    public int getSurprisedCount() { return surprisedCount; }
    public void setSurprisedCount(int surprisedCount) { this.surprisedCount = surprisedCount; }
    public int getIsFake() { return isFake; }
    public void setIsFake(int isFake) { this.isFake = isFake; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    /**
     * The object fields below are filled only by Gson from backend JSON or, where one exists, by a
     * setter; an item built by the long constructor has them all null.
     */
    @SerializedName("hot_comment")
    private Comment hotComment;
    @SerializedName("custom_info")
    private CustomInfo customInfo;
    @SerializedName("cover_list")
    private List<String> coverList;
    /**
     * Kept as a raw JsonElement with no getter; commentatorListToJson writes it back out as it
     * came.
     */
    @SerializedName("commentator_list")
    private JsonElement commentatorList;
    @SerializedName("area_list")
    private List<AreaKeyWord> areaList;
    /** The comments that a popup's recommended news comes with. */
    @SerializedName("comment_list")
    private List<Comment> commentList;
    @SerializedName("user_content")
    private UserContent userContent;
    @SerializedName("election_content")
    private ElectionPostContent electionContent;
    /**
     * Read by isCollection, which returns this int rather than a boolean; getContentSame and
     * updateReactionInfo both include it.
     */
    @SerializedName("is_collection")
    private int collection;
    /**
     * Transient, so Gson never fills or writes it; it stays null until setImageContents is called.
     */
    private transient ArrayList<String> imageContents;

    /** An editor's choice banner: its own title and image replace the news item's. */
    public static class CustomInfo {
        /**
         * Defaults apply when the backend's custom_info object lacks the key.
         */
        private String title = "";
        @SerializedName("img_url")
        private String imgUrl = "";

        public String getTitle() { return title; }
        public String getImgUrl() { return imgUrl; }
    }

    public Comment getHotComment() { return hotComment; }
    public void setHotComment(Comment hotComment) { this.hotComment = hotComment; }
    /**
     * Falls back to parsing customInfoJson on every call while the object is absent, returning a
     * new instance each time, and null for empty or malformed text.
     */
    public CustomInfo getCustomInfo() { return customInfo != null ? customInfo : fromJson(customInfoJson, CustomInfo.class); }
    /**
     * Unlike getCoverListFromJson, it never reads coverListJson: with coverList null it returns a
     * new empty list, so adding to the result does not change this item.
     */
    public List<String> getCoverList() { return coverList != null ? coverList : new ArrayList<>(); }
    public void setCoverList(List<String> coverList) { this.coverList = coverList; }
    /**
     * May return null; getAreaListFromJson also reads areaListJson for items rebuilt from storage.
     */
    public List<AreaKeyWord> getAreaList() { return areaList; }
    public UserContent getUserContent() { return userContent; }
    public void setUserContent(UserContent userContent) { this.userContent = userContent; }
    public ElectionPostContent getElectionContent() { return electionContent; }
    public void setElectionContent(ElectionPostContent electionContent) { this.electionContent = electionContent; }
    public int isCollection() { return collection; }
    public void setCollection(int collection) { this.collection = collection; }
    public ArrayList<String> getImageContents() { return imageContents; }
    public void setImageContents(ArrayList<String> imageContents) { this.imageContents = imageContents; }
    /**
     * getFake/setFake and getInterest/setInterest are second names for isFake and isInterest, so
     * either pair changes the same field.
     */
    public int getFake() { return isFake; }
    public void setFake(int fake) { this.isFake = fake; }
    public int getInterest() { return isInterest; }
    public void setInterest(int interest) { this.isInterest = interest; }
    /**
     * Null unless the backend sent comment_list; there is no setter or stored text for it.
     */
    public List<Comment> getCommentList() { return commentList; }

    /** The keyword a share of this item is reported under: its first tag, else its media. */
    public String getReportKeyword() {
        // Returns the first non-blank trimmed tag: tags " ,Sports,World" gives "Sports". With tags
        // null or only blanks it falls back to mediaName, which may itself be empty.
        if (tags != null) for (String tag : tags.split(",")) if (!TextUtils.isEmpty(tag.trim())) return tag.trim();
        return mediaName;
    }

    /** The review state that keeps a post from being shared (0 under review, 2 rejected); 1 for any other item. */
    public int getCannotShareStatus() {
        // Any item whose getRealPostContent is null gets 1, including a post whose stored JSON is
        // empty or malformed.
        UserContent post = getRealPostContent();
        return post != null ? post.getStatus() : 1;
    }

    /** The item's tag rows: its places, then its tags. */
    public ArrayList<app.adapter.ListTag> getTagBeans() {
        ArrayList<app.adapter.ListTag> beans = new ArrayList<>();
        // Goes through getAreaListFromJson so items rebuilt from storage keep their place rows,
        // which come before the tag rows in the result.
        List<AreaKeyWord> areas = getAreaListFromJson();
        if (areas != null) for (AreaKeyWord area : areas) beans.add(new app.adapter.ListTag.AreaTag(area));
        if (tags != null) for (String tag : tags.split(",")) if (!TextUtils.isEmpty(tag.trim())) beans.add(new app.adapter.ListTag.NormalTag(tag.trim()));
        return beans;
    }

    /**
     * Returns null for null or empty text and for text Gson cannot parse (its JsonSyntaxException
     * is a RuntimeException), so each *FromJson caller must accept null. T is unchecked: it is
     * whatever the caller assigns.
     */
    private static <T> T fromJson(String json, java.lang.reflect.Type type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * null becomes "", which fromJson maps back to null, so an absent object round-trips through
     * storage as empty text.
     */
    private static String toJson(Object value) {
        return value == null ? "" : GSON.toJson(value);
    }

    /**
     * Each *ToJson prefers the live object and otherwise returns the held text unchanged, so
     * saving an item loaded from storage again keeps its JSON instead of blanking it; with the
     * object null and the text at its "" default the result is "".
     */
    public String hotCommentToJson() { return hotComment != null ? toJson(hotComment) : hotCommentJson; }
    public String customInfoToJson() { return customInfo != null ? toJson(customInfo) : customInfoJson; }
    public String coverListToJson() { return coverList != null ? toJson(coverList) : coverListJson; }
    public String commentatorListToJson() { return commentatorList != null ? toJson(commentatorList) : commentatorListJson; }
    public String areaListToJson() { return areaList != null ? toJson(areaList) : areaListJson; }
    public String userContentToJson() { return userContent != null ? toJson(userContent) : userContentJson; }
    public String electionContentToJson() { return electionContent != null ? toJson(electionContent) : electionContentJson; }

    /**
     * The *FromJson getters work the other way: live object first, else a new parse of the text on
     * every call with no caching, so repeated calls on a stored item each parse and return
     * distinct objects.
     */
    public Comment getHotCommentFromJson() { return hotComment != null ? hotComment : fromJson(hotCommentJson, Comment.class); }
    public List<String> getCoverListFromJson() {
        // The anonymous TypeToken subclass keeps List<String> at runtime, which a plain Class
        // cannot express; Gson needs that to build a list of the right element type.
        return coverList != null ? coverList : fromJson(coverListJson, new TypeToken<List<String>>() { }.getType());
    }
    public List<AreaKeyWord> getAreaListFromJson() {
        return areaList != null ? areaList : fromJson(areaListJson, new TypeToken<List<AreaKeyWord>>() { }.getType());
    }

    /** The post behind a Post item: the object when it came from the backend, else the stored JSON. */
    public UserContent getRealPostContent() {
        return userContent != null ? userContent : fromJson(userContentJson, UserContent.class);
    }

    public ElectionPostContent getRealElectionContent() {
        return electionContent != null ? electionContent : fromJson(electionContentJson, ElectionPostContent.class);
    }

    /** Posts and election discussions are stored under the id of the content they carry. */
    public void resetNewsId() {
        // Only Post and Discuss items change, and only when their content parses; otherwise newsId
        // stays as it was. Once reset, the item no longer matches an unreset copy in
        // getContentSame, which compares ids.
        if (objType == ObjTypeEnum.Post.getType()) {
            UserContent post = getRealPostContent();
            if (post != null) newsId = post.getNewsId();
        } else if (objType == ObjTypeEnum.Discuss.getType()) {
            ElectionPostContent discuss = getRealElectionContent();
            if (discuss != null) newsId = discuss.getNewsId();
        }
    }

    /**
     * True for both Post and Discuss items, the two kinds that resetNewsId and getShowTitle treat
     * specially.
     */
    public boolean isNewsPostDiscuss() {
        return objType == ObjTypeEnum.Post.getType() || objType == ObjTypeEnum.Discuss.getType();
    }

    /** An election discussion rather than a news article or a post. */
    public boolean isNewsDiscuss() { return objType == ObjTypeEnum.Discuss.getType(); }

    public boolean isVideoNews() { return "video".equals(newsType) || !TextUtils.isEmpty(videoId); }
    /**
     * Example: newsType "video" with videoId "" gives true; any non-empty videoId gives false.
     */
    public boolean isNotYoutubeVideoNews() { return isVideoNews() && TextUtils.isEmpty(videoId); }
    /**
     * Decided by objType alone, whatever newsType and videoId hold.
     */
    public boolean isShortVideo() { return objType == ObjTypeEnum.Video.getType(); }
    public boolean isVoiceNews() { return !TextUtils.isEmpty(voiceId); }
    /**
     * Needs both a positive mediaId and type "media"; mediaId 0 with type "media" is false.
     */
    public boolean isMediaNews() { return mediaId > 0 && "media".equals(type); }
    public boolean isCardNews() { return "card".equals(newsType); }
    public boolean isHistoryNews() { return "1".equals(isHistory); }
    public boolean isAiNews() { return aiNewsFlag == 1; }
    public boolean isCopyrighted() { return copyrighted == 1; }
    public boolean hasSimilarityNews() { return similarityFlag == 1; }
    /**
     * TextUtils.isEmpty counts null as empty; canShare builds on this.
     */
    public boolean linkUrlEmpty() { return TextUtils.isEmpty(linkUrl); }
    /** The news links to a YouTube page (the detail page then shows no banner). */
    public boolean linkUrlContainYoutube() { return linkUrl != null && linkUrl.toLowerCase().contains("youtube"); }
    /** The detail page must fetch the whole news: it carries no full text and is not shown as a web page. */
    public boolean forceLoadFull() { return TextUtils.isEmpty(fullContent) && isWebView != 1; }
    /** A card news without its cards (cover pictures). */
    public boolean cardNewsEmpty() {
        // Reads covers through getCoverListFromJson, so a stored card item whose coverListJson is
        // empty or malformed also counts as empty.
        List<String> covers = getCoverListFromJson();
        return isCardNews() && (covers == null || covers.isEmpty());
    }

    /** The reactions left on this news, the most left first, at most three; those none left are not shown. */
    public List<DockEmojiEnum> getTop3InteractionEmoji() {
        // Each DockEmojiEnum constant reads the count at its ordinal, so this array order (likes,
        // angry, interested, not interested, surprised) has to follow the enum's declaration
        // order; reordering either side pairs constants with the wrong counts.
        int[] counts = {likeCount, angryCount, interestedCount, notInterestedCount, surprisedCount};
        List<DockEmojiEnum> emojis = new ArrayList<>();
        for (DockEmojiEnum emoji : DockEmojiEnum.values()) if (counts[emoji.ordinal()] > 0) emojis.add(emoji);
        // Sorts by count, highest first; List.sort is stable, so equal counts keep enum order.
        // Example: counts 5, 5, 0, 0, 9 give the constants at ordinals 4, 0, 1 in that order.
        emojis.sort((a, b) -> counts[b.ordinal()] - counts[a.ordinal()]);
        // Copies the first three into a new list, so the caller does not hold a view backed by the
        // larger list.
        return emojis.size() > 3 ? new ArrayList<>(emojis.subList(0, 3)) : emojis;
    }
    /**
     * Needs a non-empty linkUrl and isFake exactly 0.
     */
    public boolean canShare() { return !linkUrlEmpty() && isFake == 0; }
    public boolean isShowMediaAvatar() { return !TextUtils.isEmpty(getShowMediaUrl()); }

    /**
     * Tries orgImgUrl, then imgUrl, then the first live or stored cover; orgImgUrl "" with imgUrl
     * "a.jpg" gives "a.jpg" whatever the cover list holds, and all empty gives "".
     */
    public String getCover() {
        List<String> covers = getCoverListFromJson();
        if (!TextUtils.isEmpty(orgImgUrl)) return orgImgUrl;
        if (!TextUtils.isEmpty(imgUrl)) return imgUrl;
        return covers != null && !covers.isEmpty() ? covers.get(0) : "";
    }

    /**
     * getFirstImg and hasCover follow getCover's order, so a card item with only cover_list has a
     * cover here while noPicModeHasCover says no.
     */
    public String getFirstImg() { return getCover(); }
    public boolean hasCover() { return !TextUtils.isEmpty(getCover()); }
    /** In no-picture mode only an item with its own image counts as having a cover. */
    public boolean noPicModeHasCover() { return !TextUtils.isEmpty(imgUrl) || !TextUtils.isEmpty(orgImgUrl); }

    /**
     * Reads only the live coverList through getCoverList, so an item rebuilt from storage with
     * only coverListJson gives "" for every index; negative or too-large indexes also give "".
     */
    public String getCoverByIndex(int index) {
        List<String> covers = getCoverList();
        return index >= 0 && index < covers.size() ? covers.get(index) : "";
    }

    /** The cover's size from image_size ("width x height"), or null when it is not known. */
    public Point getCoverImageSize() {
        // Splits on each run of non-digits and drops the empty pieces, so "720x1280", "720 * 1280"
        // and "w720h1280" all yield 720 and 1280; numbers after the second are ignored.
        String[] parts = imageSize.split("[^0-9]+");
        List<String> numbers = new ArrayList<>();
        for (String part : parts) if (!part.isEmpty()) numbers.add(part);
        // Fewer than two numbers, as in "" or "720", gives null.
        if (numbers.size() < 2) return null;
        try {
            // A digit run too long for an int makes parseInt throw, which also ends in null.
            return new Point(Integer.parseInt(numbers.get(0)), Integer.parseInt(numbers.get(1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Post and Discuss items show their content's text as the title; when that content is missing
     * or unparsable the item's own title is used, as it is for every other objType.
     */
    public String getShowTitle() {
        if (objType == ObjTypeEnum.Post.getType()) {
            UserContent post = getRealPostContent();
            if (post != null) return post.getContent();
        } else if (objType == ObjTypeEnum.Discuss.getType()) {
            ElectionPostContent discuss = getRealElectionContent();
            if (discuss != null) return discuss.getContent();
        }
        return title;
    }

    public String getShowMediaName() { return mediaName; }
    public String getShowMediaUrl() { return mediaIconUrl; }

    public List<String> getNewsTags() {
        List<String> result = new ArrayList<>();
        if (tags != null) for (String tag : tags.split(",")) if (!tag.trim().isEmpty()) result.add(tag.trim());
        return result;
    }

    /** Province and city names of the item's areas that match the user's, "" when none does. */
    public String getDisplayArea(String province, String city) {
        List<AreaKeyWord> areas = getAreaListFromJson();
        if (areas == null) return "";
        // All areas are checked for the city before any for the province, so with areas [province
        // P, city C] and both names given, the city wins. A null or empty city or province never
        // matches.
        for (AreaKeyWord area : areas) if (!TextUtils.isEmpty(city) && city.equals(area.getShowName())) return city;
        for (AreaKeyWord area : areas) if (!TextUtils.isEmpty(province) && province.equals(area.getShowName())) return province;
        return "";
    }

    public String getPublish(Context context) {
        // Formats publishTime relative to the current clock with minute resolution, in the device
        // locale; a publishTime in the future gives a future phrase.
        return DateUtils.getRelativeTimeSpanString(publishTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public int getShowCommentCount() { return commentCount; }
    public void setShowCommentCount(int count) { commentCount = count; }
    /**
     * Clamps at zero: commentCount 1 with delta -3 gives 0, not -2.
     */
    public void commentCountAdd(int delta) { commentCount = Math.max(0, commentCount + delta); }
    public int getShowShareCount() { return shareCount; }
    public void setShowShareCount(int count) { shareCount = count; }
    public int getShowLikeCount() { return likeCount; }
    public void setShowLikeCount(int count) { likeCount = count; }

    /** All reactions together: likes and the four emoji counts. */
    public int getShowReactionCount() {
        // Likes are counted alongside the emojis, so getFormatLike shows the sum of all five
        // counters, not likes alone.
        return likeCount + angryCount + interestedCount + notInterestedCount + surprisedCount;
    }

    /**
     * Leaves likeCount out, unlike getShowReactionCount.
     */
    public int getEmojiCount() { return angryCount + interestedCount + notInterestedCount + surprisedCount; }
    /**
     * Any positive isLiked counts, whichever emoji it names.
     */
    public boolean isReAction() { return isLiked > 0; }

    public DockEmojiEnum reactionEmojiEnum() {
        // Maps isLiked back to its constant through getType; 0, or a type no constant has, yields
        // null.
        for (DockEmojiEnum emoji : DockEmojiEnum.values()) if (emoji.getType() == isLiked) return emoji;
        return null;
    }

    public int reactionRes() {
        DockEmojiEnum emoji = reactionEmojiEnum();
        // Without a reaction the THUMBS resource is returned, so a caller always gets an icon.
        return (emoji != null ? emoji : DockEmojiEnum.THUMBS).getRes();
    }

    public long getShowReactionCountByEnum(DockEmojiEnum emoji) {
        // Matches the switch in reactionCountAdd: both send every constant not listed, THUMBS
        // included, to likeCount, so a change to one switch belongs in the other.
        switch (emoji) {
            case ANGRY: return angryCount;
            case HAPPY: return interestedCount;
            case SWEAT: return notInterestedCount;
            case SURPRISED: return surprisedCount;
            default: return likeCount;
        }
    }

    /** Adds delta to the emoji's count and records it as the user's reaction (a removal clears it). */
    public void reactionCountAdd(int delta, DockEmojiEnum emoji) {
        // Each counter is clamped at zero, so a removal from a counter already at 0 leaves it at
        // 0.
        switch (emoji) {
            case ANGRY: angryCount = Math.max(0, angryCount + delta); break;
            case HAPPY: interestedCount = Math.max(0, interestedCount + delta); break;
            case SWEAT: notInterestedCount = Math.max(0, notInterestedCount + delta); break;
            case SURPRISED: surprisedCount = Math.max(0, surprisedCount + delta); break;
            default: likeCount = Math.max(0, likeCount + delta);
        }
        // Any positive delta makes emoji the user's reaction, and any other delta clears it,
        // whichever emoji the removal names. To switch from ANGRY to HAPPY, call with (-1, ANGRY)
        // first and (1, HAPPY) second; the other order ends with isLiked 0.
        isLiked = delta > 0 ? emoji.getType() : 0;
    }

    /** Takes the user's reaction and the counters from another copy of this item. */
    public void updateReactionInfo(News other) {
        // A null other leaves this item untouched; only reaction, comment, share and collection
        // state is copied, not text, images or ids.
        if (other == null) return;
        isLiked = other.isLiked;
        likeCount = other.likeCount;
        angryCount = other.angryCount;
        interestedCount = other.interestedCount;
        notInterestedCount = other.notInterestedCount;
        surprisedCount = other.surprisedCount;
        commentCount = other.commentCount;
        shareCount = other.shareCount;
        collectionCount = other.collectionCount;
        collection = other.collection;
    }

    /**
     * Example: 999 gives "999", 1500 "1.5K", 2000 "2.0K" trimmed to "2K", 1200000 "1.2M"; negative
     * counts show "0". Locale.US keeps "." as the decimal mark, which the ".0K" and ".0M"
     * replacements depend on.
     */
    private static String formatCount(int count) {
        if (count < 1000) return String.valueOf(Math.max(count, 0));
        if (count < 1000000) return String.format(Locale.US, "%.1fK", count / 1000f).replace(".0K", "K");
        return String.format(Locale.US, "%.1fM", count / 1000000f).replace(".0M", "M");
    }

    /**
     * The like label shows all reactions summed through getShowReactionCount.
     */
    public String getFormatLike() { return formatCount(getShowReactionCount()); }
    public String getFormatShare() { return formatCount(shareCount); }
    public String getFormatCollection() { return formatCount(collectionCount); }

    /** A detail answer carries the whole text in full_content: it becomes the item's content. */
    public void detailNewsSetContent() {
        // Does nothing when fullContent is null or empty, so content and contentLength keep the
        // list values.
        if (!TextUtils.isEmpty(fullContent)) {
            content = fullContent;
            contentLength = fullContent.length();
        }
    }

    /** True when the incoming copy was updated after this stored one, its text changed or it comes in a topic the stored one is not in. */
    public boolean isNewUpdate(News stored) {
        // stored must not be null, because its updateTime is read before getContentSame's null
        // check. A differing publishTime counts either way while updateTime counts only when
        // greater, and a topicId on the incoming copy counts only if it differs from the stored
        // one's.
        return updateTime > stored.updateTime || publishTime != stored.publishTime || !getContentSame(stored)
                || (!TextUtils.isEmpty(topicId) && !TextUtils.equals(topicId, stored.topicId));
    }

    /** Whether two copies show the same thing in a list. */
    public boolean getContentSame(News other) {
        // Compares the reaction total rather than each counter, so moving a reaction from likes to
        // angry with the same total is seen only through isLiked; content, readCount and the cover
        // list are not compared.
        return other != null && newsId == other.newsId && TextUtils.equals(title, other.title)
                && TextUtils.equals(imgUrl, other.imgUrl) && commentCount == other.commentCount
                && getShowReactionCount() == other.getShowReactionCount() && isLiked == other.isLiked
                && isRead == other.isRead && shareCount == other.shareCount && collection == other.collection;
    }

    /**
     * Short form used by toString and toUpdateString, giving only id and title.
     */
    public String onlyIdTitle() { return "News(newsId=" + newsId + ", title=" + title + ")"; }

    public String toUpdateString() {
        return onlyIdTitle() + " publishTime=" + publishTime + " updateTime=" + updateTime + " id=" + id;
    }

    /** The push that brought this item: its news type, id, notice type, page to open and data id. */
    private int pushNewsType;
    /**
     * These push fields have no annotation and are not transient, so Gson reads and writes them
     * under their own field names; the long constructor leaves them at their defaults.
     */
    private String pushId = "";
    private String noticeType = "";
    private String jumpPape = "";
    private String dataId = "";

    public int getPushNewsType() { return pushNewsType; }
    public void setPushNewsType(int pushNewsType) { this.pushNewsType = pushNewsType; }
    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }
    public String getNoticeType() { return noticeType; }
    public void setNoticeType(String noticeType) { this.noticeType = noticeType; }
    public String getJumpPape() { return jumpPape; }
    public void setJumpPape(String jumpPape) { this.jumpPape = jumpPape; }
    public String getDataId() { return dataId; }
    public void setDataId(String dataId) { this.dataId = dataId; }

    /**
     * String concatenation and logs show only id and title, not the whole item.
     */
    @Override
    public String toString() { return onlyIdTitle(); }

    /** A news article (obj_type 0), as the read history's single mode keeps only these (UiActionHandler 16). */
    public boolean isNews() { return objType == ObjTypeEnum.New.getType(); }

    /** Copies this newer answer's text and counts into the detail page's own copy, target (LambdaDispatcher 21). */
    public void copyDetailInfo(News target) {
        // Copies from this item into target, not the other way; target's title, images and media
        // stay as they were.
        if (target == null) return;
        target.content = content;
        target.fullContent = fullContent;
        target.contentLength = contentLength;
        target.readCount = readCount;
        target.updateTime = updateTime;
        // Runs after the text copy; the two write disjoint fields, so their order does not change
        // the result.
        target.updateReactionInfo(this);
    }

    /** The news' media, as its follow button reads it (ClickDispatcher 2). */
    public NewsMediaV2 getNewsMedia() { return new NewsMediaV2(mediaId, mediaName, mediaIconUrl, followed, 0L); }

    /** The bytes this news takes in the local store, as its JSON counts them (the Me tab's cache size, NewsCacheFlowCoroutine). */
    public int deduceStorageSize() { return new Gson().toJson(this).getBytes(java.nio.charset.StandardCharsets.UTF_8).length; }

    /** The content type (content_type) under the name the top list's rows read (TopNewsAdapter). */
    public int getContentType() { return showContentType; }
}
