/*
 * Gives callers typed access to an item_news_style_small row: a ConstraintLayout root, its text
 * views and icons, the viewSmall container, two ShapeableImageViews, the title and a
 * LikeShareView. inflate always inflates without attaching, adds the view to the parent only on
 * request, then calls bind. bind finds each of eleven children in order and rethrows with the
 * resource name of the first missing one. getNewsCard is the only accessor that searches the tree
 * on each call instead of returning a stored field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.widget.LikeShareView;
import com.gallatra.android.novanews.widget.interaction.InteractionHotCommentView;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_news_style_small: the ConstraintLayout root and the views that its callers read. */
public final class NewsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRelate;

  @NonNull
  public final TextView tvPublish;

  /**
   * dot is bound as a TextView, so bind throws ClassCastException if the layout's dot is any other
   * view type.
   */
  @NonNull
  public final TextView dot;

  @NonNull
  public final AppCompatImageView icLocation;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final LinearLayout viewSmall;

  /**
   * newsImageSmall and newsImageBig share a type and are told apart only by their ids,
   * news_image_small and news_image_big.
   */
  @NonNull
  public final ShapeableImageView newsImageSmall;

  @NonNull
  public final ShapeableImageView newsImageBig;

  @NonNull
  public final TextView newsTitleSmall;

  @NonNull
  public final AppCompatImageView ivType;

  @NonNull
  public final LikeShareView likeShareView;

  public NewsItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvRelate, @NonNull TextView tvPublish, @NonNull TextView dot, @NonNull AppCompatImageView icLocation, @NonNull TextView cityName, @NonNull LinearLayout viewSmall, @NonNull ShapeableImageView newsImageSmall, @NonNull ShapeableImageView newsImageBig, @NonNull TextView newsTitleSmall, @NonNull AppCompatImageView ivType, @NonNull LikeShareView likeShareView) {
    this.rootView = rootView;
    this.tvRelate = tvRelate;
    this.tvPublish = tvPublish;
    this.dot = dot;
    this.icLocation = icLocation;
    this.cityName = cityName;
    this.viewSmall = viewSmall;
    this.newsImageSmall = newsImageSmall;
    this.newsImageBig = newsImageBig;
    this.newsTitleSmall = newsTitleSmall;
    this.ivType = ivType;
    this.likeShareView = likeShareView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root takes no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false yields the layout root itself, which is the view bind
    // must receive. When requested with a parent, attaching is done by addView afterwards.
    View root = inflater.inflate(R.layout.item_news_style_small, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** The row's hot comment under the title, which the small news holder fills. */
  @NonNull
  public InteractionHotCommentView getNewsCard() {
    return rootView.findViewById(R.id.hot_comment_view);
  }

  /** Binds an inflated item_news_style_small; a missing view fails here, naming its id. */
  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the catch can name the missing view; every path into the
    // catch sets it first.
    int id = 0;
    try {
      // Lookups follow this fixed order, so when several views are absent the reported id is the
      // earliest; for example, tv_relate is reported over like_share_view.
      id = R.id.tv_relate;
      TextView tvRelate = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvRelate == null) throw new NullPointerException();
      id = R.id.tv_publish;
      TextView tvPublish = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvPublish == null) throw new NullPointerException();
      id = R.id.dot;
      TextView dot = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (dot == null) throw new NullPointerException();
      id = R.id.ic_location;
      AppCompatImageView icLocation = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (icLocation == null) throw new NullPointerException();
      id = R.id.city_name;
      TextView cityName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (cityName == null) throw new NullPointerException();
      id = R.id.view_small;
      LinearLayout viewSmall = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (viewSmall == null) throw new NullPointerException();
      id = R.id.news_image_small;
      ShapeableImageView newsImageSmall = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (newsImageSmall == null) throw new NullPointerException();
      id = R.id.news_image_big;
      ShapeableImageView newsImageBig = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (newsImageBig == null) throw new NullPointerException();
      id = R.id.news_title_small;
      TextView newsTitleSmall = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (newsTitleSmall == null) throw new NullPointerException();
      id = R.id.iv_type;
      AppCompatImageView ivType = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivType == null) throw new NullPointerException();
      id = R.id.like_share_view;
      LikeShareView likeShareView = (LikeShareView) ViewFinder.findChildViewById(id, rootView);
      if (likeShareView == null) throw new NullPointerException();
      // The root must be a ConstraintLayout. Any other root type throws ClassCastException, which
      // the catch does not wrap.
      return new NewsItemBinding((ConstraintLayout) rootView, tvRelate, tvPublish, dot, icLocation, cityName, viewSmall, newsImageSmall, newsImageBig, newsTitleSmall, ivType, likeShareView);
    } catch (NullPointerException e) {
      // Rethrows as a NullPointerException whose message ends with the id in getResourceName's
      // package:type/entry form, such as id/news_title_small.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
