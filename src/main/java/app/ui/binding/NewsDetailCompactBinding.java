/*
 * Inflates or binds item_news_detail_style_compact and keeps typed references to its root and
 * three child views. Both inflate overloads end in bind. bind looks up the like-share bar, the
 * expandable text and the history-today view in that order, and fails with the missing view's id
 * name if any of them is absent.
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

/** Binding for item_news_detail_style_compact: a compact news row with its text and its day in history (the compact row's views, which its holder binds as ItemNewsBinding). */
public final class NewsDetailCompactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under the id like_share_view, not under an id named after the field.
   */
  @NonNull
  public final LikeShareView detailBar;

  @NonNull
  public final ExpandableTextView newsContent;

  @NonNull
  public final NewsDetailHistoryTodayItemTop historyTodayView;

  public NewsDetailCompactBinding(@NonNull ConstraintLayout rootView, @NonNull LikeShareView detailBar, @NonNull ExpandableTextView newsContent, @NonNull NewsDetailHistoryTodayItemTop historyTodayView) {
    this.rootView = rootView;
    this.detailBar = detailBar;
    this.newsContent = newsContent;
    this.historyTodayView = historyTodayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static NewsDetailCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but never attached by the inflater; addView attaches it only when
    // asked and a parent is given.
    View root = inflater.inflate(R.layout.item_news_detail_style_compact, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static NewsDetailCompactBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so the catch reports the first missing view. If
    // news_content is absent, the message names R.id.news_content and history_today_view is never
    // looked up.
    int id = 0;
    try {
      id = R.id.like_share_view;
      LikeShareView detailBar = (LikeShareView) ViewFinder.findChildViewById(id, rootView);
      if (detailBar == null) throw new NullPointerException();
      id = R.id.news_content;
      ExpandableTextView newsContent = (ExpandableTextView) ViewFinder.findChildViewById(id, rootView);
      if (newsContent == null) throw new NullPointerException();
      id = R.id.history_today_view;
      NewsDetailHistoryTodayItemTop historyTodayView = (NewsDetailHistoryTodayItemTop) ViewFinder.findChildViewById(id, rootView);
      if (historyTodayView == null) throw new NullPointerException();
      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException,
      // which the catch below does not handle.
      return new NewsDetailCompactBinding((ConstraintLayout) rootView, detailBar, newsContent, historyTodayView);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
