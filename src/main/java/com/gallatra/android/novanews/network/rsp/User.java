/*
 * Maps the backend's account JSON onto plain fields through Gson. An annotated field takes its
 * snake_case key, and the unannotated ones (id, name, photo, iso, city, lat, lon) take their own
 * names. A key that is absent leaves the field at its initializer, so text fields stay empty while
 * preferenceCategories stays null. Every field has a getter, and each field except updateToken has
 * a setter that writes it without checks. The two VIP methods act on the same three switches,
 * weatherCompact, editNewsNotice and safeMapNotice: after resetVipNoticeSwitch sets them to 0,
 * isVipNoticeNeedToReset returns false until one of them is set to 1 again.
 */
package com.gallatra.android.novanews.network.rsp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in account as the backend sends it: who the user is, the place and language the app
 * runs in, and the 0/1 switches of each kind of notice.
 */
public class User {
    /**
     * A primitive, so an absent key leaves 0 rather than null, and toString prints it as it is.
     */
    private long id;
    private String name = "";
    private String photo = "";
    @SerializedName("user_type")
    private int userType;
    @SerializedName("account_third_id")
    private String accountThirdId = "";
    /**
     * Read from is_new; its accessors are isNew() and setNew(boolean), not getIsNew, so callers
     * use those names.
     */
    @SerializedName("is_new")
    private boolean isNew;
    /**
     * A long read from join_time; this class never turns it into a date, so its unit is whatever
     * the backend sends.
     */
    @SerializedName("join_time")
    private long joinTime;
    /**
     * One of the three fields that toString prints; setAppLanguage changes only this object's
     * field and nothing else.
     */
    @SerializedName("app_language")
    private String appLanguage = "";
    @SerializedName("last_country")
    private String lastCountry = "";
    private String iso = "";
    private String city = "";
    /**
     * Held apart from city, cityName and cityNameAscii: no method here fills one from another.
     * Each setter changes only its own field, so a caller that updates the place must set each one
     * it needs.
     */
    @SerializedName("city_show")
    private String cityShow = "";
    /**
     * lat and lon are held as text rather than numbers, so code that needs numbers must parse them
     * and handle a value that does not parse.
     */
    private String lat = "";
    private String lon = "";
    @SerializedName("city_name")
    private String cityName = "";
    @SerializedName("state_name")
    private String stateName = "";
    @SerializedName("city_name_ascii")
    private String cityNameAscii = "";
    @SerializedName("state_name_ascii")
    private String stateNameAscii = "";
    @SerializedName("admin_code")
    private String adminCode = "";
    @SerializedName("postal_code")
    private String postalCode = "";
    @SerializedName("service_city_id")
    private String serviceCityId = "";
    @SerializedName("favor_count")
    private int favorCount;
    @SerializedName("follow_count")
    private int followCount;
    /**
     * Has no initializer, unlike the text fields, so it is null when preference_categories is
     * absent; callers must check for null before iterating.
     */
    @SerializedName("preference_categories")
    private ArrayList<Integer> preferenceCategories;
    /**
     * This and the int switches that follow are stored exactly as sent. This class only tests
     * dndMode and the three VIP switches against 1, so what any other switch's value means is
     * decided by its callers.
     */
    @SerializedName("hot_news_notice")
    private int hotNewsNotice;
    @SerializedName("daily_paper_notice")
    private int dailyPaperNotice;
    @SerializedName("morning_paper_notice")
    private int morningPaperNotice;
    @SerializedName("evening_paper_notice")
    private int eveningPaperNotice;
    /**
     * dailyPaperCompact and hotNewsDailyPaperCompact come from separate keys, and setting one
     * leaves the other unchanged.
     */
    @SerializedName("daily_paper_compact")
    private int dailyPaperCompact;
    @SerializedName("hot_news_daily_paper_compact")
    private int hotNewsDailyPaperCompact;
    @SerializedName("weather_notice")
    private int weatherNotice;
    @SerializedName("bad_weather_notice")
    private int badWeatherNotice;
    @SerializedName("weather_compact")
    private int weatherCompact;
    @SerializedName("country_news_notice")
    private int countryNewsNotice;
    @SerializedName("safe_map_notice")
    private int safeMapNotice;
    @SerializedName("history_news_notice")
    private int historyNewsNotice;
    @SerializedName("edit_news_notice")
    private int editNewsNotice;
    @SerializedName("program_news_notice")
    private int programNewsNotice;
    /** 1 when the backend asks for the push token to be sent again. */
    @SerializedName("update_token")
    private int updateToken;
    @SerializedName("google_trend_notice")
    private int googleTrendNotice;
    @SerializedName("comment_notice")
    private int commentNotice;
    @SerializedName("reply_notice")
    private int replyNotice;
    @SerializedName("refer_notice")
    private int referNotice;
    @SerializedName("like_notice")
    private int likeNotice;
    @SerializedName("like_content_notice")
    private int likeContentNotice;
    @SerializedName("sign_in_notice")
    private int signInNotice;
    /**
     * isDNDMode treats only 1 as on, so 0, 2 or any other value reads as off.
     */
    @SerializedName("dnd_mode")
    private int dndMode;
    /**
     * An int despite its "is" prefix; its getter is getIsMute and its setter setIsMute, and
     * nothing here turns it into a boolean.
     */
    @SerializedName("is_mute")
    private int isMute;
    /**
     * Kept as an int here, while UserInfoRsp carries its own election_flag key as a nullable
     * String beside this user; the two are separate keys and nothing here keeps them in step.
     */
    @SerializedName("election_flag")
    private int electionFlag;
    /** Who sees one's comments and likes: 0 everyone, 1 only oneself. */
    @SerializedName("interact_info_for_self")
    private int interactInfoForSelf;

    /**
     * Each accessor below reads or writes its one field directly, with no checks or copies, so a
     * setter given null stores null even where the field started empty.
     */
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public String getAccountThirdId() { return accountThirdId; }
    public void setAccountThirdId(String accountThirdId) { this.accountThirdId = accountThirdId; }
    public boolean isNew() { return isNew; }
    public void setNew(boolean isNew) { this.isNew = isNew; }
    public long getJoinTime() { return joinTime; }
    public void setJoinTime(long joinTime) { this.joinTime = joinTime; }
    public String getAppLanguage() { return appLanguage; }
    public void setAppLanguage(String appLanguage) { this.appLanguage = appLanguage; }
    public String getLastCountry() { return lastCountry; }
    public void setLastCountry(String lastCountry) { this.lastCountry = lastCountry; }
    public String getIso() { return iso; }
    public void setIso(String iso) { this.iso = iso; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityShow() { return cityShow; }
    public void setCityShow(String cityShow) { this.cityShow = cityShow; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLon() { return lon; }
    public void setLon(String lon) { this.lon = lon; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getStateName() { return stateName; }
    public void setStateName(String stateName) { this.stateName = stateName; }
    public String getCityNameAscii() { return cityNameAscii; }
    public void setCityNameAscii(String cityNameAscii) { this.cityNameAscii = cityNameAscii; }
    public String getStateNameAscii() { return stateNameAscii; }
    public void setStateNameAscii(String stateNameAscii) { this.stateNameAscii = stateNameAscii; }
    public String getAdminCode() { return adminCode; }
    public void setAdminCode(String adminCode) { this.adminCode = adminCode; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    public String getServiceCityId() { return serviceCityId; }
    public void setServiceCityId(String serviceCityId) { this.serviceCityId = serviceCityId; }
    public int getFavorCount() { return favorCount; }
    public void setFavorCount(int favorCount) { this.favorCount = favorCount; }
    public int getFollowCount() { return followCount; }
    public void setFollowCount(int followCount) { this.followCount = followCount; }
    /**
     * Returns the stored list itself, so adding to or removing from it changes this User; it is
     * null when the key was absent and no setter ran.
     */
    public ArrayList<Integer> getPreferenceCategories() { return preferenceCategories; }
    /**
     * Keeps the caller's list, not a copy, so later changes made through the caller's reference
     * show here too.
     */
    public void setPreferenceCategories(ArrayList<Integer> preferenceCategories) { this.preferenceCategories = preferenceCategories; }
    public int getHotNewsNotice() { return hotNewsNotice; }
    public void setHotNewsNotice(int hotNewsNotice) { this.hotNewsNotice = hotNewsNotice; }
    public int getDailyPaperNotice() { return dailyPaperNotice; }
    public void setDailyPaperNotice(int dailyPaperNotice) { this.dailyPaperNotice = dailyPaperNotice; }
    public int getMorningPaperNotice() { return morningPaperNotice; }
    public void setMorningPaperNotice(int morningPaperNotice) { this.morningPaperNotice = morningPaperNotice; }
    public int getEveningPaperNotice() { return eveningPaperNotice; }
    public void setEveningPaperNotice(int eveningPaperNotice) { this.eveningPaperNotice = eveningPaperNotice; }
    public int getDailyPaperCompact() { return dailyPaperCompact; }
    public void setDailyPaperCompact(int dailyPaperCompact) { this.dailyPaperCompact = dailyPaperCompact; }
    public int getHotNewsDailyPaperCompact() { return hotNewsDailyPaperCompact; }
    public void setHotNewsDailyPaperCompact(int hotNewsDailyPaperCompact) { this.hotNewsDailyPaperCompact = hotNewsDailyPaperCompact; }
    public int getWeatherNotice() { return weatherNotice; }
    public void setWeatherNotice(int weatherNotice) { this.weatherNotice = weatherNotice; }
    public int getBadWeatherNotice() { return badWeatherNotice; }
    public void setBadWeatherNotice(int badWeatherNotice) { this.badWeatherNotice = badWeatherNotice; }
    public int getWeatherCompact() { return weatherCompact; }
    public void setWeatherCompact(int weatherCompact) { this.weatherCompact = weatherCompact; }
    public int getCountryNewsNotice() { return countryNewsNotice; }
    public void setCountryNewsNotice(int countryNewsNotice) { this.countryNewsNotice = countryNewsNotice; }
    public int getSafeMapNotice() { return safeMapNotice; }
    public void setSafeMapNotice(int safeMapNotice) { this.safeMapNotice = safeMapNotice; }
    public int getHistoryNewsNotice() { return historyNewsNotice; }
    public void setHistoryNewsNotice(int historyNewsNotice) { this.historyNewsNotice = historyNewsNotice; }
    public int getEditNewsNotice() { return editNewsNotice; }
    public void setEditNewsNotice(int editNewsNotice) { this.editNewsNotice = editNewsNotice; }
    public int getProgramNewsNotice() { return programNewsNotice; }
    public void setProgramNewsNotice(int programNewsNotice) { this.programNewsNotice = programNewsNotice; }
    /**
     * The only field without a setter, so its value comes from the parsed JSON alone, and a User
     * made with new reports 0.
     */
    public int getUpdateToken() { return updateToken; }
    public int getGoogleTrendNotice() { return googleTrendNotice; }
    public void setGoogleTrendNotice(int googleTrendNotice) { this.googleTrendNotice = googleTrendNotice; }
    public int getCommentNotice() { return commentNotice; }
    public void setCommentNotice(int commentNotice) { this.commentNotice = commentNotice; }
    public int getReplyNotice() { return replyNotice; }
    public void setReplyNotice(int replyNotice) { this.replyNotice = replyNotice; }
    public int getReferNotice() { return referNotice; }
    public void setReferNotice(int referNotice) { this.referNotice = referNotice; }
    public int getInteractInfoForSelf() { return interactInfoForSelf; }
    public void setInteractInfoForSelf(int interactInfoForSelf) { this.interactInfoForSelf = interactInfoForSelf; }
    public int getLikeNotice() { return likeNotice; }
    public void setLikeNotice(int likeNotice) { this.likeNotice = likeNotice; }
    public int getLikeContentNotice() { return likeContentNotice; }
    public void setLikeContentNotice(int likeContentNotice) { this.likeContentNotice = likeContentNotice; }
    public int getSignInNotice() { return signInNotice; }
    public void setSignInNotice(int signInNotice) { this.signInNotice = signInNotice; }
    public int getDndMode() { return dndMode; }
    public void setDndMode(int dndMode) { this.dndMode = dndMode; }
    public int getIsMute() { return isMute; }
    public void setIsMute(int isMute) { this.isMute = isMute; }
    public int getElectionFlag() { return electionFlag; }
    public void setElectionFlag(int electionFlag) { this.electionFlag = electionFlag; }
    /** Do-not-disturb: no notices at night. */
    public boolean isDNDMode() { return dndMode == 1; }

    /**
     * Prints only id, lastCountry and appLanguage, e.g. User(id=42, lastCountry=US,
     * appLanguage=en). Name, photo, place and the switches are left out, and a null text field
     * prints as null.
     */
    @Override
    public String toString() {
        return "User(id=" + id + ", lastCountry=" + lastCountry + ", appLanguage=" + appLanguage + ")";
    }

    /** A notice that only VIPs may have on (compact weather, editors' news, safety map) is on. */
    public boolean isVipNoticeNeedToReset() { return weatherCompact == 1 || editNewsNotice == 1 || safeMapNotice == 1; }
    /** Switches the VIP-only notices off, as when the VIP has ended. */
    public void resetVipNoticeSwitch() { weatherCompact = 0; editNewsNotice = 0; safeMapNotice = 0; }
}
