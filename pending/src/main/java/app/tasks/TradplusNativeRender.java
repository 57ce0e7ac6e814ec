/*
 * Fills the caller's NativeAdContainerView with the TPNativeAdView assets and tells
 * TPNativeAdRender which views hold them. createAdLayoutView returns the container itself.
 * renderAdView wraps the media and icon and adds them to the container's media and icon slots, and
 * sets the text through the container's setters. It then adds an AdChoices frame and, if the
 * container has no flag view, an "Ad" label to the container's first child. Finally it registers
 * the views with the base class and returns that child.
 */
package app.tasks;

import layout.LayoutUtils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.optimobi.ads.optAdApi.nativeview.AdIconView;
import com.optimobi.ads.optAdApi.nativeview.MediaView;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.common.TPImageLoader;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

import nativead.NativeAdContainerView;

public final class TradplusNativeRender extends TPNativeAdRender {
    private final NativeAdContainerView container;

    public TradplusNativeRender(NativeAdContainerView attachedView) {
        this.container = attachedView;
    }

    @Override
    public ViewGroup createAdLayoutView() {
        return this.container;
    }

    @Override
    public ViewGroup renderAdView(TPNativeAdView tPNativeAdView) {
        NativeAdContainerView container = this.container;
        ViewGroup childView = null;
        // The layout must already hold a ViewGroup as its first child; without one nothing is
        // rendered and null is returned.
        if (container.getChildCount() > 0 && (container.getChildAt(0) instanceof ViewGroup)) {
            childView = (ViewGroup) container.getChildAt(0);
        }
        if (childView == null) {
            return null;
        }
        new RelativeLayout.LayoutParams(-1, -1);
        // Wrap-content params, shared by the icon and AdChoices wrappers.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        RelativeLayout.LayoutParams relativeLayout = LayoutUtils.relativeParams(-1, -2, 13);

        ImageView imageView = new ImageView(container.getContext());
        MediaView mediaView = new MediaView(container.getContext());
        imageView.setLayoutParams(relativeLayout);
        mediaView.setLayoutParams(relativeLayout);
        // Media source order: the SDK's own media view, then a main image drawable, then loading
        // the main image URL into the image view; with none of these the MediaView is added empty.
        if (tPNativeAdView.getMediaView() != null) {
            mediaView.addView(tPNativeAdView.getMediaView());
        } else if (tPNativeAdView.getMainImage() != null) {
            imageView.setImageDrawable(tPNativeAdView.getMainImage());
            mediaView.addView(imageView);
        } else if (tPNativeAdView.getMainImageUrl() != null) {
            TPImageLoader.getInstance().loadImage(imageView, tPNativeAdView.getMainImageUrl());
            mediaView.addView(imageView);
        }

        container.getMediaView().addView(mediaView);

        ImageView iconView = new ImageView(container.getContext());
        // The icon prefers a drawable and falls back to the URL; with neither, the icon view stays
        // blank but is still added.
        if (tPNativeAdView.getIconImage() != null) {
            iconView.setImageDrawable(tPNativeAdView.getIconImage());
        } else if (tPNativeAdView.getIconImageUrl() != null) {
            TPImageLoader.getInstance().loadImage(iconView, tPNativeAdView.getIconImageUrl());
        }

        AdIconView adIconContainer = new AdIconView(container.getContext());
        adIconContainer.addView(iconView);
        adIconContainer.setLayoutParams(layoutParams);
        container.getAdIconView().addView(adIconContainer);

        container.setTitle(tPNativeAdView.getTitle());
        container.setDesc(tPNativeAdView.getSubTitle());

        container.setcallToActionViewText(tPNativeAdView.getCallToAction());
        FrameLayout adChoiceContent = new FrameLayout(container.getContext());

        AdIconView adChoicesContainer = new AdIconView(container.getContext());
        adChoicesContainer.addView(adChoiceContent);
        adChoicesContainer.setLayoutParams(layoutParams);
        // The AdChoices frame is attached only when the container provides a slot for it, but it
        // is registered below either way.
        if (container.getAdChoicesView() != null) {
            container.getAdChoicesView().addView(adChoicesContainer);
        }

        // The fallback label goes into the first child, not the container; its text size is in sp,
        // as TextView.setTextSize(float) uses.
        if (container.getAdFlagView() == null) {
            TextView adFlag = new TextView(container.getContext());
            ViewGroup.MarginLayoutParams marginLayoutParams = LayoutUtils.relativeParams(50, 35, 10);
            marginLayoutParams.setMargins(15, 0, 15, 0);
            adFlag.setLayoutParams(marginLayoutParams);
            adFlag.setBackgroundColor(Color.argb(255, 234, 234, 234));
            adFlag.setGravity(Gravity.CENTER);
            adFlag.setText("Ad");
            adFlag.setTextSize(10f);
            adFlag.setTextColor(Color.argb(255, 45, 174, 201));
            adFlag.bringToFront();
            childView.addView(adFlag);
        }

        // Only the media wrapper is added to the render's click view list here.
        getClickViews().add(mediaView);

        setImageView(imageView, true);
        setIconView(iconView, true);
        // These casts require the container's title, description and call-to-action views to be
        // TextViews; any other view type throws ClassCastException.
        setTitleView((TextView) container.getTitleView(), true);
        setSubTitleView((TextView) container.getDescView(), true);
        setCallToActionView((TextView) container.getCallToActionView(), true);
        setAdChoicesContainer(adChoiceContent, false);
        return childView;
    }
}
