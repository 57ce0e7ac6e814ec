/*
 * Inflates or binds item_news_style_card and keeps typed references to its card root and six child
 * views. Every inflate overload ends in the three-argument one, which inflates without attaching
 * and hands the root to bind. bind looks up each child by id and builds the binding only when all
 * six are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.widget.AvatarView;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_news_style_card: the CardView root and the views that its callers read. */
public final class NewsCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AvatarView av;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ShapeableImageView newsImage;

  @NonNull
  public final ShapeableImageView newsImageTop;

  @NonNull
  public final AppCompatTextView newsTitle;

  @NonNull
  public final AppCompatTextView tvMediaName;

  /**
   * Only stores what it is given and checks nothing. Callers that build it directly must pass
   * views taken from the same inflated card.
   */
  public NewsCardBinding(@NonNull CardView rootView, @NonNull AvatarView av, @NonNull ConstraintLayout cl, @NonNull ShapeableImageView newsImage, @NonNull ShapeableImageView newsImageTop, @NonNull AppCompatTextView newsTitle, @NonNull AppCompatTextView tvMediaName) {
    this.rootView = rootView;
    this.av = av;
    this.cl = cl;
    this.newsImage = newsImage;
    this.newsImageTop = newsImageTop;
    this.newsTitle = newsTitle;
    this.tvMediaName = tvMediaName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the layout params in the card's XML root are ignored, and the view is
   * returned detached.
   */
  @NonNull
  public static NewsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static NewsCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false still lets the inflater make the root's layout params
    // from that parent without attaching it. The addView below attaches only when asked and a
    // parent exists, so attachToParent with a null parent returns a detached view.
    View root = inflater.inflate(R.layout.item_news_style_card, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_news_style_card; a missing view fails here, naming its id. */
  @NonNull
  public static NewsCardBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so the catch names the view that was missing. If
    // news_image is absent, id is R.id.news_image when the bare exception is thrown, and the views
    // after it are never looked up.
    int id = 0;
    try {
      id = R.id.av;
      AvatarView av = (AvatarView) ViewFinder.findChildViewById(id, rootView);
      if (av == null) throw new NullPointerException();
      id = R.id.cl;
      ConstraintLayout cl = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (cl == null) throw new NullPointerException();
      id = R.id.news_image;
      ShapeableImageView newsImage = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (newsImage == null) throw new NullPointerException();
      id = R.id.news_image_top;
      ShapeableImageView newsImageTop = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (newsImageTop == null) throw new NullPointerException();
      id = R.id.news_title;
      AppCompatTextView newsTitle = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (newsTitle == null) throw new NullPointerException();
      id = R.id.tv_media_name;
      AppCompatTextView tvMediaName = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvMediaName == null) throw new NullPointerException();
      // The cast assumes the root is a CardView; a ClassCastException here is not caught and
      // passes out unchanged.
      return new NewsCardBinding((CardView) rootView, av, cl, newsImage, newsImageTop, newsTitle, tvMediaName);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
