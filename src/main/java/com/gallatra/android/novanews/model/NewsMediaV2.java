/*
 * Holds one news source as the server's JSON describes it, with each field bound to its JSON key
 * through Gson's SerializedName. An instance comes either from Gson parsing or from the
 * five-argument constructor, and all state sits in these plain fields.
 */
package com.gallatra.android.novanews.model;

import com.google.gson.annotations.SerializedName;

/** A news source (media) that a reader can follow; followStatus 1 means followed. */
public class NewsMediaV2 {
    @SerializedName("media_id")
    private int mediaId;
    /**
     * The "" defaults keep name and icon non-null when the JSON omits those keys, because Gson
     * builds through the no-argument constructor, so initializers run.
     */
    @SerializedName("name")
    private String mediaName = "";
    @SerializedName("icon_url")
    private String iconUrl = "";
    @SerializedName("follow_status")
    private int followStatus;
    @SerializedName("follow_count")
    private int followCount;
    @SerializedName("insert_time")
    private long insertTime;

    public int getMediaId() { return mediaId; }
    public void setMediaId(int mediaId) { this.mediaId = mediaId; }
    public String getMediaName() { return mediaName; }
    public void setMediaName(String mediaName) { this.mediaName = mediaName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public int getFollowStatus() { return followStatus; }
    public void setFollowStatus(int followStatus) { this.followStatus = followStatus; }
    public int getFollowCount() { return followCount; }
    public void setFollowCount(int followCount) { this.followCount = followCount; }
    public long getInsertTime() { return insertTime; }
    public void setInsertTime(long insertTime) { this.insertTime = insertTime; }
    /**
     * Gson uses this constructor, so the field initializers above apply to parsed objects.
     */
    public NewsMediaV2() {
    }

    /**
     * followCount is not a parameter here, so it stays 0 on objects built this way.
     */
    public NewsMediaV2(int mediaId, String mediaName, String iconUrl, int followStatus, long insertTime) {
        this.mediaId = mediaId;
        this.mediaName = mediaName;
        this.iconUrl = iconUrl;
        this.followStatus = followStatus;
        this.insertTime = insertTime;
    }
}
