/*
 * Follows the same index-plus-target pattern as a Kotlin no-argument function: invoke() casts the
 * stored target to the type its index expects and runs one branch. Some branches return a value:
 * adapters, intent extras with defaults, a DAO, the five rating star views, or a hand-built
 * weather warning binding. Others act and return Unit: they toggle inline video playback, open the
 * saved today-in-history article, or release a recommendation ad. Index and target never change
 * after construction, and indexes outside 0 to 8 reach the default branch, which expects a
 * RecommendAdHolder.
 */
package app.action;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.gallatra.android.novanews.db.NewsDb_Impl;
import com.gallatra.android.novanews.model.News;
import com.gallatra.android.novanews.ui.comment.RepliesListActivity;
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment;
import com.gallatra.android.novanews.ui.home.NewsFragment;
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity;
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment;
import com.gallatra.android.novanews.ui.news.detail.NewsContentHtmlFragment;
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity;
import com.gallatra.android.novanews.ui.push.WeatherWarningPushActivity;
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.imageview.ShapeableImageView;

import app.ads.NativeAd2;

import app.adapter.holder.RecommendAdHolder;
import app.db.dao.PostFeedDaoImpl;
import app.news.detail.NewsNavigator;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui.binding.NewsContentBinding;
import app.ui.binding.RateDialogBinding;
import app.ui.binding.VideoProgressBinding;
import app.ui.binding.WeatherWarningBinding;
import app.util.ViewFinder;

import kotlin.collections.ArrayDeque;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.util2.EventTracker;

public final class ViewProvider implements Function0 {
    /**
     * Branch selector for invoke(); it must be paired with a target of the matching type, or the
     * cast throws ClassCastException.
     */
    public final int index;
    /**
     * The object the selected branch casts; this final field keeps it referenced for the life of
     * the instance.
     */
    public final Object target;

    public ViewProvider(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        Object obj = this.target;
        switch (i) {
            case 0:
                int i2 = SelectPicActivity.CLASS_INIT;
                return ((SelectPicActivity) obj).new PicAdapter();
            case 1:
                int i3 = EventNewsListActivity.CLASS_INIT;
                Intent intent = ((EventNewsListActivity) obj).getIntent();
                // The result is never null: a missing intent or extra yields an empty string.
                String stringExtra = intent != null ? intent.getStringExtra("KEY_TOP_CATEGORY") : null;
                return stringExtra == null ? "" : stringExtra;
            case 2:
                // Inner adapter created on the fragment instance, giving it access to that
                // fragment's members.
                return ((UserReactionAndPostFragment) obj).new ContentPagerAdapter();
            case 3:
                // Case 3 works as a play/pause toggle for the fragment's player; with no player it
                // does nothing and returns Unit.
                NewsContentHtmlFragment newsContentHtmlFragment = (NewsContentHtmlFragment) obj;
                SimpleExoPlayer simpleExoPlayer = newsContentHtmlFragment.exoPlayer;
                if (simpleExoPlayer != null) {
                    // Pausing stops and hides the playing animation and shows the play icon before
                    // the player itself pauses.
                    if (simpleExoPlayer.isPlaying()) {
                        NewsContentBinding newsContentBinding = (NewsContentBinding) newsContentHtmlFragment.binding;
                        LottieAnimationView lottieAnimationView;
                        if (newsContentBinding != null && (lottieAnimationView = newsContentBinding.playingAnimation) != null) {
                            lottieAnimationView.pauseAnimation();
                        }
                        NewsContentBinding newsContentBinding2 = (NewsContentBinding) newsContentHtmlFragment.binding;
                        View playingView;
                        if (newsContentBinding2 != null && (playingView = newsContentBinding2.playingAnimation) != null) {
                            playingView.setVisibility(8);
                        }
                        NewsContentBinding newsContentBinding3 = (NewsContentBinding) newsContentHtmlFragment.binding;
                        View playIcon;
                        if (newsContentBinding3 != null && (playIcon = newsContentBinding3.playIcon) != null) {
                            playIcon.setVisibility(0);
                        }
                        // The player field is read again and null-checked here rather than reusing
                        // the local.
                        BasePlayer basePlayer = newsContentHtmlFragment.exoPlayer;
                        if (basePlayer != null) {
                            basePlayer.pause();
                        }
                    } else {
                        // At or past the end, for example position 30000 ms of a 30000 ms clip,
                        // playback rewinds to 0 and the progress bar resets, so it plays from the
                        // start.
                        if (simpleExoPlayer.getCurrentPosition() >= simpleExoPlayer.getDuration()) {
                            simpleExoPlayer.seekTo(0L);
                            VideoProgressBinding videoProgressBinding = newsContentHtmlFragment.progressBinding;
                            ProgressBar progressBar;
                            if (videoProgressBinding != null && (progressBar = videoProgressBinding.progressBar) != null) {
                                progressBar.setProgress(0);
                            }
                        }
                        // Resuming mirrors the pause path in reverse: the icon is hidden, the
                        // player starts, and the animation is shown and played.
                        NewsContentBinding newsContentBinding4 = (NewsContentBinding) newsContentHtmlFragment.binding;
                        View playIcon;
                        if (newsContentBinding4 != null && (playIcon = newsContentBinding4.playIcon) != null) {
                            playIcon.setVisibility(8);
                        }
                        BasePlayer basePlayer2 = newsContentHtmlFragment.exoPlayer;
                        if (basePlayer2 != null) {
                            basePlayer2.play();
                        }
                        NewsContentBinding newsContentBinding5 = (NewsContentBinding) newsContentHtmlFragment.binding;
                        View playingView;
                        if (newsContentBinding5 != null && (playingView = newsContentBinding5.playingAnimation) != null) {
                            playingView.setVisibility(0);
                        }
                        NewsContentBinding newsContentBinding6 = (NewsContentBinding) newsContentHtmlFragment.binding;
                        LottieAnimationView lottieAnimationView;
                        if (newsContentBinding6 != null && (lottieAnimationView = newsContentBinding6.playingAnimation) != null) {
                            lottieAnimationView.playAnimation();
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                int i4 = RepliesListActivity.CLASS_INIT;
                // Defaults to 0 when the extra is absent.
                return Integer.valueOf(((RepliesListActivity) obj).getIntent().getIntExtra("extra_key_comment_type", 0));
            case 5:
                int i5 = NewsDb_Impl.VERSION;
                // Each call creates a new DAO over the given database.
                return new PostFeedDaoImpl((NewsDb_Impl) obj);
            case 6:
                ArrayList arrayList = new ArrayList();
                RateDialogBinding rateDialogBinding = (RateDialogBinding) ((RateDialogFragment) obj).binding;
                // With a binding, the list holds stars 1 to 5 in that order, so index n is star
                // n+1; without one, the list is empty.
                if (rateDialogBinding != null) {
                    arrayList.add(rateDialogBinding.ivStar1);
                    arrayList.add(rateDialogBinding.ivStar2);
                    arrayList.add(rateDialogBinding.ivStar3);
                    arrayList.add(rateDialogBinding.ivStar4);
                    arrayList.add(rateDialogBinding.ivStar5);
                }
                return arrayList;
            case 7:
                // The event is logged before any check, so it counts the click even when nothing
                // opens.
                EventTracker.instance.logAnalyticsEvent("TodayInHistory_DateClick");
                NewsFragment newsFragment = (NewsFragment) obj;
                FragmentActivity activity = newsFragment.getActivity();
                // Navigation is skipped when the fragment has no activity or its activity is being
                // torn down.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    // Static field shared by every NewsFragment; when no article is stored,
                    // nothing opens.
                    News news = NewsFragment.todayInHistoryNews;
                    if (news != null) {
                        // The today-in-history entry is hidden through the view model before the
                        // detail page opens.
                        newsFragment.getViewModel().todayInHistoryVisible.setValue(Boolean.FALSE);
                        ArrayDeque<WeakReference<NewsDetailActivity>> detailPages = NewsNavigator.detailPages;
                        NewsNavigator.openNewsDetail(activity, news);
                    }
                }
                return Unit.INSTANCE;
            case 8:
                int i6 = WeatherWarningPushActivity.CLASS_INIT;
                // Inflated with no parent and not attached; the children are then looked up one by
                // one to build the binding.
                View inflate = ((WeatherWarningPushActivity) obj).getLayoutInflater().inflate(LayoutIds.activity_weather_warning_push, null, false);
                // i7 holds the id of the current lookup, so the exception below names the first
                // required view that is missing.
                int i7 = ResourceIds.iv_close;
                ShapeableImageView shapeableImageView = (ShapeableImageView) ViewFinder.findChildViewById(i7, inflate);
                if (shapeableImageView != null) {
                    i7 = ResourceIds.iv_related_news;
                    ShapeableImageView shapeableImageView2 = (ShapeableImageView) ViewFinder.findChildViewById(i7, inflate);
                    if (shapeableImageView2 != null) {
                        i7 = ResourceIds.ll_content;
                        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(i7, inflate);
                        if (linearLayout != null) {
                            i7 = ResourceIds.ll_related_news;
                            LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(i7, inflate);
                            if (linearLayout2 != null) {
                                i7 = ResourceIds.ll_warning;
                                LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(i7, inflate);
                                if (linearLayout3 != null) {
                                    // The root is passed twice to the binding: once as its root
                                    // and once as a named layout.
                                    LinearLayout linearLayout4 = (LinearLayout) inflate;
                                    i7 = ResourceIds.tv_location;
                                    TextView textView = (TextView) ViewFinder.findChildViewById(i7, inflate);
                                    if (textView != null) {
                                        i7 = ResourceIds.tv_related_news_title;
                                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildViewById(i7, inflate);
                                        if (appCompatTextView != null) {
                                            i7 = ResourceIds.tv_time;
                                            TextView textView2 = (TextView) ViewFinder.findChildViewById(i7, inflate);
                                            if (textView2 != null) {
                                                i7 = ResourceIds.tv_tip;
                                                TextView textView3 = (TextView) ViewFinder.findChildViewById(i7, inflate);
                                                if (textView3 != null) {
                                                    i7 = ResourceIds.tv_warning;
                                                    TextView textView4 = (TextView) ViewFinder.findChildViewById(i7, inflate);
                                                    if (textView4 != null) {
                                                        // Twelve views go to the constructor, with the root
                                                        // first.
                                                        return new WeatherWarningBinding(linearLayout4, shapeableImageView, shapeableImageView2, linearLayout, linearLayout2, linearLayout3, linearLayout4, textView, appCompatTextView, textView2, textView3, textView4);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a required child is missing; the message carries that id's
                // resource name.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i7)));
            default:
                RecommendAdHolder recommendAdHolder = (RecommendAdHolder) obj;
                // The ad is destroyed first; then the holder is left with no ad and is not marked
                // hidden.
                NativeAd2 nativeAd2 = recommendAdHolder.adView;
                if (nativeAd2 != null) {
                    nativeAd2.destroy();
                }
                recommendAdHolder.adHidden = false;
                recommendAdHolder.adView = null;
                return Unit.INSTANCE;
        }
    }
}
