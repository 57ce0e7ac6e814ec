package com.gallatra.android.novanews.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One load of a news feed as a view model posts it: the rows, the page or load key it answers,
 * and whether the network failed (the rows are then the stored ones, or none).
 */
public class NewsLiveData {

    public enum NewsStatus { SUCCESS, ERROR }

    private List<NewsModel> news;
    private int loadKey;
    private boolean noNetWork;
    private boolean notifyNoNetwork;

    public NewsLiveData(List<NewsModel> news, int loadKey) {
        this.news = news == null ? new ArrayList<>() : news;
        this.loadKey = loadKey;
    }

    public List<NewsModel> getNews() { return news; }

    public void setNews(List<NewsModel> news) { this.news = news; }

    public int getLoadKey() { return loadKey; }

    public void setLoadKey(int loadKey) { this.loadKey = loadKey; }

    public boolean getNoNetWork() { return noNetWork; }

    public void setNoNetWork(boolean noNetWork) { this.noNetWork = noNetWork; }

    /** Whether the screen is to tell the user that the network failed. */
    public boolean getNotifyNoNetwork() { return notifyNoNetwork; }

    public void setNotifyNoNetwork(boolean notifyNoNetwork) { this.notifyNoNetwork = notifyNoNetwork; }

    public NewsStatus getStatus() { return noNetWork ? NewsStatus.ERROR : NewsStatus.SUCCESS; }
}
