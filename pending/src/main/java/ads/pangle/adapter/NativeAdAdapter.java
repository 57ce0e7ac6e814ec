/*
 * Loads Pangle native ads and renders them into a NativeAdView. loadAd starts a plain load whose
 * inline listener also reads a price and attaches bid info to the request's OptAdInfoInner.
 * loadBidAd loads from a bid ad string through NativeLoadListener. Both paths leave the result in
 * nativeAd, which showAd wraps in a NativeAdHolder, binds to the view's slots and registers for
 * interaction. release drops it, and showAd then returns false until another load completes.
 */
package ads.pangle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.dispatch2.AdUtils;

import callback.NativeAdInteractionCallback;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdapterListener;
import com.optimobi.ads.optActualAd.impl.BaseNativeAdapter;
import com.optimobi.ads.optActualAd.nativeadrender.AdChoicesView;

import common.MapUtils;
import wrapper.NativeAd2;
import bidding.AdLoadParams;
import nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Map;

public final class NativeAdAdapter extends BaseNativeAdapter<PAGNativeAd> {

    /**
     * Placement id from the latest loadAd call, used in log lines and handed to the holder in
     * showAd.
     */
    public String adId;
    /**
     * Latest load result, written by both load paths (to null on a no-fill) and cleared by
     * release.
     */
    public PAGNativeAd nativeAd;

    @Override // com.optimobi.ads.optActualAd.impl.BaseNativeAdapter
    public void loadAd(String str, Map<String, Object> map) {
        this.adId = str;
        OptAdInfoInner optAdInfoInner = null;
        // A missing map, a missing key or a value of another type leaves optAdInfoInner null, and
        // the load goes ahead without bid reporting.
        try {
            if (map != null) {
                optAdInfoInner = (OptAdInfoInner) map.get("arg_ad_data_info");
            }
        } catch (Exception unused) {
        }
        final OptAdInfoInner optAdInfoInner2 = optAdInfoInner;
        AdLog.d("third", "[Pangle] [原生] 开始加载，adId：" + str);
        PAGNativeAd.loadAd(str, new PAGNativeRequest(), new PAGNativeAdLoadListener() { 

            @Override // com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
            public void onAdLoaded(PAGNativeAd ad) {
                double price;
                if (ad != null && ad.getMediaExtraInfo() != null) {
                    try {
                        // A missing price, or one that is not a Double and so fails the cast,
                        // becomes 0.0.
                        Double d = (Double) ad.getMediaExtraInfo().get("price");
                        price = d == null ? 0.0d : d.doubleValue();
                    } catch (Exception unused2) {
                        price = 0.0d;
                    }
                    // Only a positive price is reported as bid info
                    if (!(price < 1.0E-10d)) {
                        NativeAdAdapter.this.updatePrice(price);
                        if (optAdInfoInner2 != null) {
                            AdLoadParams adLoadParams = new AdLoadParams(price, "USD", "", new NativeAd2(ad));
                            adLoadParams.realTimeBid = true;
                            optAdInfoInner2.setBidInfo(adLoadParams);
                        }
                    }
                }
                // Assigned before the null check, so a no-fill also replaces any earlier ad.
                NativeAdAdapter.this.nativeAd = ad;
                if (ad == null) {
                    // A null ad counts as no fill and is reported as a failure with platform code
                    // -1, not as a load.
                    NativeAdAdapter.this.notifyLoadFailed(-1001, -1, "feedAdListener loaded success .but ad no fill ");
                    MapUtils.appendBothAndLog(new StringBuilder("[Pangle] [原生] 加载失败，adId："), str, " code：-1001 message：feedAdListener loaded success .but ad no fill ", "third");
                    return;
                }
                AdLog.d("third", "[Pangle] [原生] 加载成功，adId：" + str);
                NativeAdAdapter.this.notifyLoaded();
            }

            @Override // com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
            public void onError(int i, String str2) {
                StringBuilder builder = new StringBuilder("[Pangle] [原生] 加载失败，adId：");
                android.support.v4.media.session.a_2.i(builder, str, " code：", i, " message：");
                AdUtils.appendAndLog(builder, str2, "third");
                NativeAdAdapter.this.notifyLoadFailed(-1001, i, str2);
            }
        });
    }

    @Override // com.optimobi.ads.optActualAd.impl.BaseNativeAdapter
    public void loadBidAd(String str, AdLoadParams adLoadParams) {
        AdLog.d("third", "[Pangle] [原生] 开始加载，adId：" + str);
        PAGNativeRequest pagNativeRequest = new PAGNativeRequest();
        // The bid's adString travels on the request, and NativeLoadListener stores the result
        // without reading a price.
        pagNativeRequest.setAdString(adLoadParams.adString);
        PAGNativeAd.loadAd(str, pagNativeRequest, new NativeLoadListener(this, str));
    }

    @Override // com.optimobi.ads.optActualAd.impl.BaseNativeAdapter
    public boolean showAd(NativeAdView adView) {
        AdLog.d("third", "[Pangle] [原生] 开始调用show，adId：" + this.adId);
        // Rendering needs both a context on the view and a loaded ad; otherwise the view is left
        // untouched and false is returned.
        if (adView.getContext() != null && this.nativeAd != null) {
            AdLog.d("third", "[Pangle] [原生] 开始show，adId：" + this.adId);
            NativeAdHolder nativeAdHolder = new NativeAdHolder(this.nativeAd, this, this.adId);
            if (nativeAdHolder.ad != null) {
                try {
                    nativeAdHolder.registered = true;
                    PAGNativeAdData nativeAdData = nativeAdHolder.ad.getNativeAdData();
                    String title = nativeAdData.getTitle();
                    String description = nativeAdData.getDescription();
                    String buttonText = nativeAdData.getButtonText();
                    adView.setTitle(title);
                    adView.setDesc(description);
                    adView.setcallToActionViewText(buttonText);
                    // The media slot is optional. When present, its old children are removed so
                    // repeated shows don't stack views, and Pangle's media view is added at
                    // wrap-content size (-2).
                    if (adView.getMediaView() != null) {
                        adView.getMediaView().removeAllViews();
                        View mediaView = nativeAdData.getMediaView();
                        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                        layoutParams.width = -2;
                        layoutParams.height = -2;
                        adView.getMediaView().addView(mediaView);
                    }
                    PAGImageItem icon = nativeAdData.getIcon();
                    if (!(icon == null || adView.getAdIconView() == null)) {
                        adView.getAdIconView().removeAllViews();
                        // The ImageView is added before its size is set because it only gets
                        // layout params from its parent once added. They are then made
                        // match-parent (-1) so the icon fills its slot, and the view is passed to
                        // Glide with the icon URL.
                        ImageView imageView = new ImageView(adView.getContext());
                        adView.getAdIconView().addView(imageView);
                        ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
                        layoutParams2.width = -1;
                        layoutParams2.height = -1;
                        com.bumptech.glide.Glide.with(imageView).h().H(icon.getImageUrl()).D(imageView);
                    }
                    // The first list holds each optional asset slot that exists, in the order
                    // call-to-action, icon, media, title, description.
                    ArrayList<View> arrayList = new ArrayList<>();
                    if (adView.getCallToActionView() != null) {
                        arrayList.add(adView.getCallToActionView());
                    }
                    if (adView.getAdIconView() != null) {
                        arrayList.add(adView.getAdIconView());
                    }
                    if (adView.getMediaView() != null) {
                        arrayList.add(adView.getMediaView());
                    }
                    if (adView.getTitleView() != null) {
                        arrayList.add(adView.getTitleView());
                    }
                    if (adView.getDescView() != null) {
                        arrayList.add(adView.getDescView());
                    }
                    // The second list always holds the whole ad view, plus the call-to-action view
                    // when present.
                    ArrayList<View> arrayList2 = new ArrayList<>();
                    arrayList2.add(adView);
                    if (adView.getCallToActionView() != null) {
                        arrayList2.add(adView.getCallToActionView());
                    }
                    AdChoicesView adChoicesView2 = adView.getAdChoicesView();
                    View adLogoView = nativeAdData.getAdLogoView();
                    // A supplied logo goes into the existing AdChoicesView after clearing it, or
                    // into a new one pinned to the parent's right edge (rule 11,
                    // ALIGN_PARENT_RIGHT) with 15px side margins. It is then made visible and
                    // raised. Without a logo, an existing AdChoicesView is hidden (GONE).
                    if (adLogoView != null) {
                        if (adChoicesView2 == null) {
                            adChoicesView2 = new AdChoicesView(adView.getContext());
                            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
                            layoutParams3.addRule(11);
                            layoutParams3.setMargins(15, 0, 15, 0);
                            adView.addView(adChoicesView2, layoutParams3);
                        } else {
                            adChoicesView2.removeAllViews();
                        }
                        adChoicesView2.setVisibility(0);
                        adChoicesView2.addView(adLogoView);
                        adChoicesView2.bringToFront();
                    } else if (adChoicesView2 != null) {
                        adChoicesView2.setVisibility(8);
                    }
                    // Registration comes last, so true is returned only when every earlier step
                    // finished without throwing. The callback receives the holder, which carries
                    // this adapter and the placement id.
                    nativeAdHolder.ad.registerViewForInteraction(adView, arrayList, arrayList2, null, new NativeAdInteractionCallback(nativeAdHolder));
                    return true;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void release() {
        // After this, showAd returns false until a new load stores an ad.
        this.nativeAd = null;
    }

    public NativeAdAdapter(AdapterListener listener) {
        super(listener);
    }
}
