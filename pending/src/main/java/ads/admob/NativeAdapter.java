/*
 * Loads and renders one native ad. loadAd records the ad unit id and queues a background task.
 * showAd binds the stored nativeAd into the host NativeAdLayout: it builds a NativeAdView from the
 * ads SDK, fills and registers the layout's text, media, icon and label views, and wraps the
 * layout's first child inside that view. A missing context or ad, or any throw while binding,
 * makes showAd return false; destroyAd destroys the stored ad and clears it.
 */
package ads.admob;

import jobs.IndexedRunnable;
import app.dispatch2.AdUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.BaseNativeAd;
import com.optimobi.ads.optActualAd.impl.NativeActualAdListener;

import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import core.AppContext;
import executor.BackgroundExecutor;
import params.AdLoadParams;
import views.NativeAdLayout;

public final class NativeAdapter extends BaseNativeAd<NativeAd> {
    /**
     * The ad that showAd renders; showAd returns false while this is null, and destroyAd destroys
     * and clears it.
     */
    public NativeAd nativeAd;
    public String adId;
    public final LinkedList<NativeAd> adQueue;
    public final LinkedList<UUID> idQueue;

    public NativeAdapter(NativeActualAdListener listener) {
        super(listener);
        this.adQueue = new LinkedList<>();
        this.idQueue = new LinkedList<>();
    }

    @Override
    public final void destroyAd() {
        // An Exception from destroy is printed here, so it does not reach the caller.
        try {
            NativeAd nativeAd;
            if (this.nativeAd != null) {
                nativeAd = this.nativeAd;
                nativeAd.destroy();
                this.nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void loadAd(String str, Map<String, Object> map) {
        this.adId = str;
        // The load goes to the background executor, so this returns without waiting for it.
        BackgroundExecutor.getInstance().execute(new IndexedRunnable(6, this, str));
    }

    @Override
    public final void loadBidAd(String str, AdLoadParams adLoadParams) {
    }

    @Override
    public final boolean showAd(NativeAdLayout adLayout) {
        AdLog.d("third", "[A4G] [原生] 开始调用show，adId：" + this.adId);
        Context context = adLayout.getContext();
        // A layout without a context cannot create new views, so nothing is bound.
        if (context == null) {
            return false;
        }
        AdUtils.appendAndLog(new StringBuilder("[A4G] [原生] 开始show，adId："), this.adId, "third");
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            try {
                String headline = nativeAd.getHeadline();
                String body = nativeAd.getBody();
                String cta = nativeAd.getCallToAction();
                // The text is copied into the layout's own views before those views are registered
                // with the native ad view.
                adLayout.setTitle(headline);
                adLayout.setDesc(body);
                adLayout.setcallToActionViewText(cta);
                // The native ad view is created on the application context when one is set, and on
                // the layout's context otherwise.
                Context viewContext = AppContext.getInstance().getContext();
                if (viewContext == null) {
                    viewContext = adLayout.getContext();
                }
                NativeAdView nativeAdView = new NativeAdView(viewContext);
                View titleView = adLayout.getTitleView();
                if (titleView != null) {
                    // Each asset view is registered only if the layout provides it; missing ones
                    // are skipped.
                    nativeAdView.setHeadlineView(titleView);
                }
                View descView = adLayout.getDescView();
                if (descView != null) {
                    nativeAdView.setBodyView(descView);
                }
                View callToActionView = adLayout.getCallToActionView();
                if (callToActionView != null) {
                    nativeAdView.setCallToActionView(callToActionView);
                }
                ViewGroup mediaView = adLayout.getMediaView();
                if (mediaView != null) {
                    // The media container is emptied and given a fresh MediaView: full width (-1),
                    // content height (-2), and centred in its parent (rule 13 is
                    // CENTER_IN_PARENT).
                    mediaView.removeAllViews();
                    MediaView mediaView2 = new MediaView(adLayout.getContext());
                    mediaView.addView(mediaView2);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.addRule(13);
                    mediaView2.setLayoutParams(layoutParams);
                    nativeAdView.setMediaView(mediaView2);
                }
                ViewGroup adIconView = adLayout.getAdIconView();
                if (adIconView != null) {
                    adIconView.removeAllViews();
                    ImageView imageView = new ImageView(adLayout.getContext());
                    adIconView.addView(imageView);
                    // addView has already given the ImageView default layout params, so they can
                    // be edited here; both sides are set to MATCH_PARENT (-1).
                    ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
                    layoutParams2.width = -1;
                    layoutParams2.height = -1;
                    NativeAd.Image icon = nativeAd.getIcon();
                    // The icon is optional. Without a drawable the ImageView stays empty but is
                    // still registered as the icon view.
                    if (icon != null && icon.getDrawable() != null) {
                        imageView.setImageDrawable(icon.getDrawable());
                    }
                    nativeAdView.setIconView(imageView);
                }
                TextView adFlagView = adLayout.getAdFlagView();
                // Label created here when the layout has none; it is attached on top of the layout below.
                TextView createdFlagView;
                if (adFlagView == null) {
                    createdFlagView = new TextView(adLayout.getContext());
                    // The label is 50 by 35 pixels, pinned to the top (rule 10 is
                    // ALIGN_PARENT_TOP), with 15-pixel side margins and centred text (gravity 17).
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(50, 35);
                    layoutParams3.addRule(10);
                    layoutParams3.setMargins(15, 0, 15, 0);
                    createdFlagView.setLayoutParams(layoutParams3);
                    createdFlagView.setBackgroundColor(Color.argb(255, 234, 234, 234));
                    createdFlagView.setGravity(17);
                    createdFlagView.setText("Ad");
                    createdFlagView.setTextSize(10.0f);
                    createdFlagView.setTextColor(Color.argb(255, 45, 174, 201));
                    nativeAdView.setAdvertiserView(createdFlagView);
                } else {
                    nativeAdView.setAdvertiserView(adFlagView);
                    createdFlagView = null;
                }
                // The ad is attached only after every available asset view is registered, so the
                // SDK binds the full set.
                nativeAdView.setNativeAd(nativeAd);
                // When the SDK supplies an ad choices view, it is raised above the other children.
                View adChoicesView = nativeAdView.getAdChoicesView();
                if (adChoicesView != null) {
                    adChoicesView.bringToFront();
                }
                // Only the layout's first child moves into the native ad view, which then becomes
                // a child of the layout at full width and content height.
                if (adLayout.getChildCount() > 0) {
                    View childAt = adLayout.getChildAt(0);
                    adLayout.removeView(childAt);
                    nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                    nativeAdView.addView(childAt);
                    adLayout.addView(nativeAdView);
                }
                if (createdFlagView != null) {
                    // The label is detached from any parent before it is added, since Android
                    // refuses to add a view that already has a parent; it is then brought to the
                    // front of the layout.
                    if (createdFlagView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) createdFlagView.getParent()).removeView(createdFlagView);
                    }
                    adLayout.addView(createdFlagView);
                    createdFlagView.bringToFront();
                }
                return true;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }
}
