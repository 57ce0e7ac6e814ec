/*
 * Binds the small news-detail row, item_news_detail_style_small. Its views are a hot-comment card,
 * a like-and-share view, a location block with publish time, city name, icon and dot, an
 * expandable body text and a history-today header. The two inflate overloads end in the
 * three-argument one, which inflates detached, attaches only when asked and calls bind. bind
 * requires nine children in a fixed order. Several fields have names that differ from their ids,
 * so bind is where to check which field maps to which id before renaming.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.widget.ExpandableTextView;
import com.gallatra.android.novanews.widget.LikeShareView;
import com.gallatra.android.novanews.widget.NewsDetailHistoryTodayItemTop;
import com.gallatra.android.novanews.widget.interaction.InteractionHotCommentView;

/** Binding for item_news_detail_style_small: a small news row with its place and publish time and its text (the small row's views, which its holder binds as NewsItemBinding). */
public final class ItemNewsDetailSmallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the hot_comment_view id, not from an id matching the field name.
   */
  @NonNull
  public final InteractionHotCommentView newsCard;

  /**
   * Filled from the like_share_view id.
   */
  @NonNull
  public final LikeShareView authorView;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final TextView publishTime;

  @NonNull
  public final TextView cityName;

  /**
   * Typed only as View, so bind accepts any widget under ic_location, and callers must cast it
   * themselves for type-specific calls.
   */
  @NonNull
  public final View icLocation;

  @NonNull
  public final TextView dot;

  @NonNull
  public final ExpandableTextView newsContent;

  @NonNull
  public final NewsDetailHistoryTodayItemTop historyTodayView;

  public ItemNewsDetailSmallBinding(@NonNull ConstraintLayout rootView, @NonNull InteractionHotCommentView newsCard, @NonNull LikeShareView authorView, @NonNull LinearLayout layoutLocation, @NonNull TextView publishTime, @NonNull TextView cityName, @NonNull View icLocation, @NonNull TextView dot, @NonNull ExpandableTextView newsContent, @NonNull NewsDetailHistoryTodayItemTop historyTodayView) {
    this.rootView = rootView;
    this.newsCard = newsCard;
    this.authorView = authorView;
    this.layoutLocation = layoutLocation;
    this.publishTime = publishTime;
    this.cityName = cityName;
    this.icLocation = icLocation;
    this.dot = dot;
    this.newsContent = newsContent;
    this.historyTodayView = historyTodayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No one-argument overload exists here. Callers pass a parent, which may be null, and always get
   * a detached root from this form.
   */
  @NonNull
  public static ItemNewsDetailSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemNewsDetailSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_news_detail_style_small, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemNewsDetailSmallBinding bind(@NonNull View rootView) {
    // Set before each lookup so the catch can name the absent child; for example, a layout lacking
    // news_content fails after seven views are found, and the message names news_content.
    int id = 0;
    try {
      id = R.id.hot_comment_view;
      InteractionHotCommentView newsCard = (InteractionHotCommentView) ViewFinder.findChildViewById(id, rootView);
      if (newsCard == null) throw new NullPointerException();
      id = R.id.like_share_view;
      LikeShareView authorView = (LikeShareView) ViewFinder.findChildViewById(id, rootView);
      if (authorView == null) throw new NullPointerException();
      id = R.id.layout_location;
      LinearLayout layoutLocation = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutLocation == null) throw new NullPointerException();
      id = R.id.publish_time;
      TextView publishTime = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (publishTime == null) throw new NullPointerException();
      id = R.id.city_name;
      TextView cityName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (cityName == null) throw new NullPointerException();
      id = R.id.ic_location;
      // The cast to View cannot fail, so only a missing view stops binding at this step.
      View icLocation = (View) ViewFinder.findChildViewById(id, rootView);
      if (icLocation == null) throw new NullPointerException();
      id = R.id.dot;
      TextView dot = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (dot == null) throw new NullPointerException();
      id = R.id.news_content;
      ExpandableTextView newsContent = (ExpandableTextView) ViewFinder.findChildViewById(id, rootView);
      if (newsContent == null) throw new NullPointerException();
      id = R.id.history_today_view;
      NewsDetailHistoryTodayItemTop historyTodayView = (NewsDetailHistoryTodayItemTop) ViewFinder.findChildViewById(id, rootView);
      if (historyTodayView == null) throw new NullPointerException();
      // The ConstraintLayout cast on the root throws ClassCastException for another root type,
      // which escapes the catch untouched.
      return new ItemNewsDetailSmallBinding((ConstraintLayout) rootView, newsCard, authorView, layoutLocation, publishTime, cityName, icLocation, dot, newsContent, historyTodayView);
    } catch (NullPointerException e) {
      // getResourceName renders the id as its package:id/entry name, so the message points to the
      // layout child by name.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
