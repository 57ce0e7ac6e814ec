/*
 * Adapts a TradPlus TPMediaVideo to the host's media video interface. load tears down the previous
 * ad, then builds a new TPMediaVideo and a new VideoContainer with a fresh root layout and video
 * view. It attaches the request listeners and loads into that root layout. show moves the root
 * layout into the host's view group, adds the video view, takes the video ad from the TPMediaVideo
 * and starts playback. releaseAdId removes the current id from the set kept by the platform under
 * id 22.
 */
package app.tasks;

import app.context.AppContext;
import app.layout.LayoutUtils;
import app.dispatch2.AdUtils;
import app.mediavideo.VideoContainer;
import app.mediavideo.VideoLoadListener;
import app.platform.AdPlatformRegistry;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.ActualAdCallback;
import com.optimobi.ads.optActualAd.impl.BaseAdPlatform;
import com.optimobi.ads.optActualAd.impl.MediaVideoAdImpl;
import com.tradplus.ads.open.mediavideo.TPMediaVideo;

import java.util.HashMap;

public final class TradplusVideoAdapter extends MediaVideoAdImpl<TPMediaVideo> {

    public final String tag = TradplusVideoAdapter.class.getSimpleName();
    public TPMediaVideo mediaVideo;
    public String adId = "";
    public double price = 0.0;
    /**
     * Holds this adapter's root layout and video view, and, once show has run, the video ad being
     * played.
     */
    public VideoContainer container;

    public TradplusVideoAdapter(ActualAdCallback worker) {
        super(worker);
    }

    @Override
    public final void destroy() {
        // Destroys both the played video ad held by the container and the TPMediaVideo. The
        // references are left in place until the next load replaces them.
        if (this.container != null && this.container.videoAd != null) {
            this.container.videoAd.onDestroy();
        }
        if (this.mediaVideo != null) {
            this.mediaVideo.onDestroy();
        }
    }

    @Override
    public final boolean show(ViewGroup container) {
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [视频] 开始调用show，adId："), this.adId, "third");
        // All four conditions must hold. Otherwise nothing is moved or started, and false is
        // returned.
        if (this.container == null || this.mediaVideo == null || container == null || !this.mediaVideo.isReady()) {
            return false;
        }
        View root = this.container.rootLayout;
        // The root layout is detached from any earlier parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added to another one.
        ViewParent parent = root.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(root);
        }
        container.addView(root);
        VideoContainer vc = this.container;
        TPMediaVideo mv = this.mediaVideo;
        // Readiness is checked again after attaching. If the ad is no longer ready, the root
        // layout stays attached, no video starts, and true is still returned.
        if (mv.isReady()) {
            vc.videoAd = mv.getVideoAd();
            RelativeLayout.LayoutParams lp = LayoutUtils.relativeParams(-1, -1, 13);
            vc.rootLayout.addView(vc.videoView, lp);
            HashMap params = new HashMap();
            // The show data carries the current time in milliseconds, as a decimal string.
            params.put("data", System.currentTimeMillis() + "");
            vc.videoAd.setCustomShowData(params);
            vc.videoAd.start("adSceneId");
        }
        return true;
    }

    public final void load(String adId, String configJson) {
        AdNetworkRegistry.register(adId);
        this.adId = adId;
        AdLog.d("third", "[Tradplus] [视频] 开始加载，adId：" + adId);
        Context context = AppContext.getInstance().getContext();
        // destroy runs first, so the previous load's video ad and TPMediaVideo are torn down
        // before both are replaced.
        destroy();
        mediaVideo = new TPMediaVideo(context, adId);
        if (configJson != null) {
            AdLog.d("third", "[Tradplus] [视频] 设置预置策略，adId：" + adId + ", size：" + configJson.length());
            mediaVideo.setDefaultConfig(configJson);
        }
        mediaVideo.setAutoLoadCallback(true);
        VideoContainer current;
        // Each adapter keeps its own container for the rendered video.
        synchronized (VideoContainer.class) {
            // The shared instance is created lazily under the class lock.
            if (VideoContainer.instance == null) {
                VideoContainer.instance = new VideoContainer();
            }
            current = new VideoContainer();
        }
        container = current;
        if (container != null) {
            // If the new TPMediaVideo reports not ready, the id just stored is released so the
            // load callback can record it again.
            if (mediaVideo == null || !mediaVideo.isReady()) {
                releaseAdId();
            }
        } else {
            releaseAdId();
        }
        // Both listeners receive this adapter and the id of this load.
        mediaVideo.setAdListener(new RequestLogListener(this, adId));
        mediaVideo.setAllAdLoadListener(new RequestAllLoadListener(this, adId));
        // Every load replaces this adapter's root layout and video view, so a show displays the
        // views of this adapter's latest load.
        container.rootLayout = new RelativeLayout(context);
        AudioManager am = (AudioManager) context.getSystemService("audio");
        container.videoView = new VideoView(context);
        // The load listener is bound to this load's video view, and loadAd renders into this
        // load's root layout. show later adds that same video view into the root layout.
        VideoLoadListener listener = new VideoLoadListener(container.videoView);
        mediaVideo.loadAd(container.rootLayout, listener);
    }

    public final void releaseAdId() {
        // Does nothing when the platform under id 22 is missing or is not a TradplusPlatform.
        BaseAdPlatform ctx = AdPlatformRegistry.getInstance().getPlatform(22);
        if (ctx instanceof TradplusPlatform) {
            ((TradplusPlatform) ctx).removeLoadedAdId(adId);
        }
    }
}
