/*
 * Wraps an inflated item_news_detail_style layout so callers get its root, title text and hot
 * comment view as typed fields. inflate builds the view tree and hands it to bind. bind finds the
 * two children, fails with the missing id's resource name if either is absent, and only then
 * constructs the holder.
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

/** Binding for item_news_detail_style: a news row in the detail style (the small row's views, which its holder binds as NewsItemBinding). */
public final class NewsDetailStyleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView newsTitleSmall;

  /**
   * Bound from the id hot_comment_view, so the field name and the layout id differ.
   */
  @NonNull
  public final InteractionHotCommentView newsCard;

  public NewsDetailStyleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView newsTitleSmall, @NonNull InteractionHotCommentView newsCard) {
    this.rootView = rootView;
    this.newsTitleSmall = newsTitleSmall;
    this.newsCard = newsCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static NewsDetailStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which is
    // the view bind needs. A non-null parent still supplies layout params, and the view is
    // attached by hand below only when asked and a parent exists.
    View root = inflater.inflate(R.layout.item_news_detail_style, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static NewsDetailStyleBinding bind(@NonNull View rootView) {
    // id always names the lookup in progress, so the catch can report which view was missing. It
    // is set before any lookup in the try can throw.
    int id = 0;
    try {
      id = R.id.news_title_small;
      TextView newsTitleSmall = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (newsTitleSmall == null) throw new NullPointerException();
      id = R.id.hot_comment_view;
      InteractionHotCommentView newsCard = (InteractionHotCommentView) ViewFinder.findChildViewById(id, rootView);
      if (newsCard == null) throw new NullPointerException();
      return new NewsDetailStyleBinding((ConstraintLayout) rootView, newsTitleSmall, newsCard);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
