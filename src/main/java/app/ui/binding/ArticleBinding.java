/*
 * Inflates item_shorts_video_item and keeps its LinearLayout root with a ShapeableImageView cover
 * and a title TextView. Every inflate overload ends in bind. bind looks up iv_cover, then
 * tv_title, under the root and builds the binding only when both are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_shorts_video_item: the LinearLayout root and the views that its callers read. */
public final class ArticleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  public ArticleBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivCover, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the inflated root itself and not
    // parent. The next line does any attaching.
    View root = inflater.inflate(R.layout.item_shorts_video_item, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_shorts_video_item; a missing view fails here, naming its id. */
  @NonNull
  public static ArticleBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // Lookups run in order and stop at the first miss. A layout lacking both views reports
      // iv_cover, because id is overwritten with tv_title only after the cover is found. A view
      // found under the id but of a different class fails the cast with ClassCastException
      // instead.
      id = R.id.iv_cover;
      ShapeableImageView ivCover = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivCover == null) throw new NullPointerException();
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTitle == null) throw new NullPointerException();
      return new ArticleBinding((LinearLayout) rootView, ivCover, tvTitle);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
