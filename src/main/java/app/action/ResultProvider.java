/*
 * Maps an integer index to one deferred computation on a stored target object, in the shape of a
 * Kotlin no-argument function. invoke() casts the target to the type its branch expects and runs
 * that branch. A branch either builds and returns a value or performs a side effect and returns
 * Unit. The values include an adapter, a flag or id read from arguments or an intent, a DAO, a
 * retry view, a list of star animations and a view binding. Index and target are fixed at
 * construction, so every call repeats the same branch, and a target of the wrong type for its
 * index throws ClassCastException at the cast.
 */
package app.action;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.gallatra.android.novanews.db.NewsDb_Impl;
import com.gallatra.android.novanews.ui.comment.RepliesListActivity;
import com.gallatra.android.novanews.ui.dialog.CommentListBottomDialog;
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment;
import com.gallatra.android.novanews.ui.home.CitySearchFragment;
import com.gallatra.android.novanews.ui.home.PreferenceActivity;
import com.gallatra.android.novanews.ui.home.weather.WeatherAlertDetailActivity;
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity;
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeVideoFragment;
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment;
import com.gallatra.android.novanews.ui.push.ForceNewsPushActivity;
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity;
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment;
import com.gallatra.android.novanews.ui.task.TaskActivity;
import com.gallatra.android.novanews.ui.user.UserHomePageActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ads.NativeAd2;

import app.adapter.AsyncTask2;
import app.adapter.VideoPagerAdapter;
import app.adapter.holder.EarthquakeListViewHolder;
import app.db.dao.PopRecommendNewsDaoImpl;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui.action.LambdaDispatcher;
import app.ui.binding.CitySearchBinding2;
import app.ui.binding.NewsCardBinding4;
import app.ui.binding.UserHomeBinding;
import app.callbacks.ReloadCallback;
import app.util.ViewFinder;
import app.ui.NoNetworkView;

public final class ResultProvider implements Function0 {
    /**
     * Chooses the branch in invoke(); 0 to 15 have their own cases, and any other value falls
     * through to the default, which expects an EarthquakeListViewHolder.
     */
    public final int index;
    /**
     * The object each branch casts and works on; it must match the type its index expects.
     */
    public final Object target;

    public ResultProvider(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        Object obj = this.target;
        // Only cases 1 and 13 use this flag; they start from true and clear it when their
        // condition fails.
        boolean z = true;
        switch (i) {
            case 0:
                int i2 = SelectPicActivity.CLASS_INIT;
                // Builds an inner adapter on the activity instance, so the adapter can reach that
                // activity's members.
                return ((SelectPicActivity) obj).new FolderAdapter();
            case 1:
                BaseBundle arguments = ((LocationSettingFragment) obj).getArguments();
                // Yields false when there are no arguments or the key is absent, because
                // getBoolean defaults to false; only a stored true makes the result true.
                if (arguments == null || !arguments.getBoolean("EX_KEY_HAS_TITLE")) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 2:
                int i3 = WeatherAlertDetailActivity.CLASS_INIT;
                return ((WeatherAlertDetailActivity) obj).new AlertAdapter();
            case 3:
                int i4 = TaskActivity.CLASS_INIT;
                return ((TaskActivity) obj).new TaskAdapter();
            case 4:
                int i5 = EventNewsListActivity.CLASS_INIT;
                Intent intent = ((EventNewsListActivity) obj).getIntent();
                // The result is never null: a missing intent or a missing extra both produce an
                // empty string.
                String stringExtra = intent != null ? intent.getStringExtra("KEY_CATEGORY") : null;
                return stringExtra == null ? "" : stringExtra;
            case 5:
                int i6 = UserHomePageActivity.CLASS_INIT;
                UserHomePageActivity userHomePageActivity = (UserHomePageActivity) obj;
                NoNetworkView noNetworkView = new NoNetworkView(userHomePageActivity);
                // The placeholder is attached to the binding's root before its retry listener is
                // set, and the view itself is returned to the caller.
                noNetworkView.attachTo(((UserHomeBinding) userHomePageActivity.getBinding()).root);
                noNetworkView.setOnRetryClickListener(new ReloadCallback(2, noNetworkView, userHomePageActivity));
                return noNetworkView;
            case 6:
                BaseBundle arguments2 = ((MyContentLikeVideoFragment) obj).getArguments();
                // Falls back to 0 both when arguments are missing and when the key is absent,
                // since getLong defaults to 0.
                return Long.valueOf(arguments2 != null ? arguments2.getLong("EX_KEY_USER_ID") : 0L);
            case 7:
                int i7 = RepliesListActivity.CLASS_INIT;
                // Unlike case 4, the intent is not null-checked here; a missing extra gives 0.
                return Long.valueOf(((RepliesListActivity) obj).getIntent().getLongExtra("extra_key_reply_id", 0L));
            case 8:
                VideoPagerAdapter.AdViewHolder adViewHolder = (VideoPagerAdapter.AdViewHolder) obj;
                NativeAd2 nativeAd2 = adViewHolder.getAdView();
                if (nativeAd2 != null) {
                    // The ad is destroyed before the holder's reference is cleared, so no
                    // destroyed ad stays on the holder.
                    nativeAd2.destroy();
                }
                adViewHolder.setAdView(null);
                return Unit.INSTANCE;
            case 9:
                SearchContentFragment searchContentFragment = (SearchContentFragment) obj;
                // The task captures the fragment's current keyword and callback, and it is started
                // before being returned, so the caller receives one that is already running.
                AsyncTask2 asyncTask2 = new AsyncTask2(searchContentFragment.searchKeyword, searchContentFragment.searchCallback, null);
                asyncTask2.start();
                return asyncTask2;
            case 10:
                int i8 = NewsDb_Impl.VERSION;
                // Each call creates a new DAO over the given database instance.
                return new PopRecommendNewsDaoImpl((NewsDb_Impl) obj);
            case 11:
                BaseBundle arguments3 = ((CommentListBottomDialog) obj).getArguments();
                return Long.valueOf(arguments3 != null ? arguments3.getLong("newsId", 0L) : 0L);
            case 12:
                ArrayList arrayList = new ArrayList();
                // One AnimatorSet is built per star view, in the same order, so a list index
                // matches a star index; if there are no stars, the list is empty.
                for (ImageView view : (ArrayList<ImageView>) ((RateDialogFragment) obj).starViews.getValue()) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Keyframes 0, 0.55, 1.1 and 1.0 over 500 ms with a linear interpolator give
                    // three equal steps of about 167 ms each. The star grows from nothing,
                    // overshoots to 110 percent, then settles at full size.
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.0f, 0.55f, 1.1f, 1.0f);
                    scaleXAnimator.setDuration(500L);
                    scaleXAnimator.setInterpolator(new LinearInterpolator());
                    Unit unit = Unit.INSTANCE;
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.0f, 0.55f, 1.1f, 1.0f);
                    scaleYAnimator.setDuration(500L);
                    scaleYAnimator.setInterpolator(new LinearInterpolator());
                    // Both axes run together with equal timing, so the star scales uniformly.
                    animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                    arrayList.add(animatorSet);
                }
                return arrayList;
            case 13:
                CitySearchFragment citySearchFragment = (CitySearchFragment) obj;
                // Only an empty result list for a non-empty keyword counts as "no results".
                if (citySearchFragment.cityAdapter.getItemCount() <= 0) {
                    String keyword = citySearchFragment.cityAdapter.getSearchKeyword();
                    if (keyword != null && keyword.length() != 0) {
                        z = false;
                    }
                }
                // The binding is re-read and null-checked on each use, so nothing is touched once
                // the fragment's binding is gone.
                CitySearchBinding2 citySearchBinding2 = (CitySearchBinding2) citySearchFragment.binding;
                View emptyView;
                if (citySearchBinding2 != null && (emptyView = citySearchBinding2.emptyView) != null) {
                    // 8 is View.GONE and 0 is View.VISIBLE; the empty view and the content view
                    // always get opposite states.
                    emptyView.setVisibility(z ? 8 : 0);
                }
                CitySearchBinding2 citySearchBinding22 = (CitySearchBinding2) citySearchFragment.binding;
                View contentView;
                if (citySearchBinding22 != null && (contentView = citySearchBinding22.contentView) != null) {
                    contentView.setVisibility(z ? 0 : 8);
                }
                return Unit.INSTANCE;
            case 14:
                int i9 = PreferenceActivity.CLASS_INIT;
                return new LambdaDispatcher((PreferenceActivity) obj, 13);
            case 15:
                int i10 = ForceNewsPushActivity.CLASS_INIT;
                // Inflated with no parent and not attached; the binding is then assembled by hand
                // from the layout's children.
                View inflate = ((ForceNewsPushActivity) obj).getLayoutInflater().inflate(LayoutIds.activity_force_news_push, null, false);
                // i11 always holds the id being looked up, so when a lookup fails the exception
                // below names the first missing view.
                int i11 = ResourceIds.cv_news_content;
                CardView cardView = (CardView) ViewFinder.findChildViewById(i11, inflate);
                if (cardView != null) {
                    i11 = ResourceIds.iv_close;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(i11, inflate);
                    if (appCompatImageView != null) {
                        i11 = ResourceIds.iv_cover;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewFinder.findChildViewById(i11, inflate);
                        if (appCompatImageView2 != null) {
                            // The inflated root serves both as the binding's root and as one of
                            // its named views, so it is passed twice below.
                            LinearLayout linearLayout = (LinearLayout) inflate;
                            i11 = ResourceIds.tv_news_content;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildViewById(i11, inflate);
                            if (appCompatTextView2 != null) {
                                i11 = ResourceIds.tv_news_title;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewFinder.findChildViewById(i11, inflate);
                                if (appCompatTextView3 != null) {
                                    i11 = ResourceIds.tv_title;
                                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewFinder.findChildViewById(i11, inflate);
                                    if (appCompatTextView4 != null) {
                                        return new NewsCardBinding4(linearLayout, cardView, appCompatImageView, appCompatImageView2, linearLayout, appCompatTextView2, appCompatTextView3, appCompatTextView4);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the required children is missing; the resource name of
                // the failing id goes into the message.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i11)));
            default:
                return ((EarthquakeListViewHolder) obj).new EarthquakeAdapter();
        }
    }
}
