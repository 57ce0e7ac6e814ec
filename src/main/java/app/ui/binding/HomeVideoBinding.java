/*
 * Inflates fragment_home_video, whose root must be a SwipeRefreshLayout, and collects its banner
 * ad, banner layout, cover image, empty layout, button, news container, title and pager into one
 * binding. inflate looks up eight children in order and stops at the first one that is absent,
 * throwing with that view's resource name. The refresh layout is not looked up but taken from the
 * root itself. getLlEmpty exposes the same empty layout under a second name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.gallatra.android.novanews.ui.ad.BannerAdContainer;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class HomeVideoBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final BannerAdContainer bannerAd;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final MaterialButton moreButton;

  @NonNull
  public final LinearLayout newsContainer;

  /**
   * When the binding comes from inflate, this is the same object as rootView, since the root cast
   * to SwipeRefreshLayout is passed for both.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  public HomeVideoBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull BannerAdContainer bannerAd, @NonNull ConstraintLayout bannerLayout,
      @NonNull ShapeableImageView coverImage, @NonNull LinearLayout emptyLayout,
      @NonNull MaterialButton moreButton, @NonNull LinearLayout newsContainer,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView titleText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.bannerLayout = bannerLayout;
    this.coverImage = coverImage;
    this.emptyLayout = emptyLayout;
    this.moreButton = moreButton;
    this.newsContainer = newsContainer;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVideoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false, so the parent, which may be null, only shapes the root's layout
    // params and nothing is added to it here.
    View rootView = inflater.inflate(LayoutIds.fragment_home_video, parent, false);
    int id;
    // A break out of this labelled block skips the return and falls to the throw below, with id
    // still holding the ID of the lookup that failed.
    missingId: {
      id = ResourceIds.banner_ad;
      // The cast runs on whatever is found, so a view with this ID but of another class fails with
      // ClassCastException rather than the missing-view exception; a null result passes the cast
      // and is caught by the check.
      BannerAdContainer bannerAd = (BannerAdContainer) ViewFinder.findChildViewById(id, rootView);
      if (bannerAd == null) {
        break missingId;
      }

      id = ResourceIds.banner_layout;
      ConstraintLayout bannerLayout = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (bannerLayout == null) {
        break missingId;
      }

      id = ResourceIds.iv_cover;
      ShapeableImageView coverImage = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.ll_empty;
      LinearLayout emptyLayout = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ResourceIds.mb_view;
      MaterialButton moreButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (moreButton == null) {
        break missingId;
      }

      id = ResourceIds.news_content;
      LinearLayout newsContainer = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (newsContainer == null) {
        break missingId;
      }

      // No lookup here: the inflated root is itself the SwipeRefreshLayout. This cast throws
      // ClassCastException if the layout's root is any other type, and it runs before tv_title and
      // view_pager are checked.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = ResourceIds.tv_title;
      TextView titleText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(id, rootView);
      if (viewPager == null) {
        break missingId;
      }

      return new HomeVideoBinding((SwipeRefreshLayout) rootView, bannerAd, bannerLayout, coverImage,
          emptyLayout, moreButton, newsContainer, refreshLayout, titleText, viewPager);
    }
    // For example, if only view_pager is absent, every earlier lookup succeeded, id equals
    // ResourceIds.view_pager, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The empty view under the name BaseVideoFragment reads. */
  @NonNull
  public LinearLayout getLlEmpty() {
    return emptyLayout;
  }
}
