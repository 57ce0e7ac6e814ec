/*
 * Binds the item_history_push_news row: a title, a media name, like and comment icons with their
 * counts, two cover images, a text block and a type icon. The three-argument inflate is the only
 * factory; it inflates detached, attaches on request and then calls bind. bind looks up eleven
 * children in a fixed order, stops at the first one missing and reports it by resource name, so
 * every field of a binding returned by bind is set. The layoutItem field is the root itself rather
 * than a separate child.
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
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_history_push_news: a pushed news row of the push history (title, source, counts, cover or text). */
public final class ItemHistoryPushNewsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind passes the root for both parameters, so anything done to one
   * shows in the other.
   */
  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final TextView newsTitleSmall;

  @NonNull
  public final TextView tvSmallMedia;

  @NonNull
  public final AppCompatImageView ivSmallLike;

  @NonNull
  public final TextView tvSmallLike;

  @NonNull
  public final AppCompatImageView ivSmallComment;

  @NonNull
  public final TextView tvSmallComment;

  @NonNull
  public final ShapeableImageView newsImageSmall;

  @NonNull
  public final ShapeableImageView newsImageSmallTop;

  @NonNull
  public final LinearLayout llSmallContent;

  @NonNull
  public final TextView tvSmallContent;

  @NonNull
  public final AppCompatImageView ivType;

  /**
   * Takes each view as already found and checks nothing; only bind provides the guarantee that no
   * field is null.
   */
  public ItemHistoryPushNewsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutItem, @NonNull TextView newsTitleSmall, @NonNull TextView tvSmallMedia, @NonNull AppCompatImageView ivSmallLike, @NonNull TextView tvSmallLike, @NonNull AppCompatImageView ivSmallComment, @NonNull TextView tvSmallComment, @NonNull ShapeableImageView newsImageSmall, @NonNull ShapeableImageView newsImageSmallTop, @NonNull LinearLayout llSmallContent, @NonNull TextView tvSmallContent, @NonNull AppCompatImageView ivType) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.newsTitleSmall = newsTitleSmall;
    this.tvSmallMedia = tvSmallMedia;
    this.ivSmallLike = ivSmallLike;
    this.tvSmallLike = tvSmallLike;
    this.ivSmallComment = ivSmallComment;
    this.tvSmallComment = tvSmallComment;
    this.newsImageSmall = newsImageSmall;
    this.newsImageSmallTop = newsImageSmallTop;
    this.llSmallContent = llSmallContent;
    this.tvSmallContent = tvSmallContent;
    this.ivType = ivType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the sibling bindings, this class has no one- or two-argument inflate, so callers must
   * pass parent and attachToParent themselves. Passing a null parent with true just skips the
   * attach step.
   */
  @NonNull
  public static ItemHistoryPushNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_push_news, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemHistoryPushNewsBinding bind(@NonNull View rootView) {
    // Starts at 0 but is overwritten before each lookup, so whenever a check throws it names the
    // failing child. For example, if iv_small_comment is absent, the first four lookups succeed,
    // id holds R.id.iv_small_comment, and the message carries that resource name.
    int id = 0;
    try {
      id = R.id.news_title_small;
      TextView newsTitleSmall = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (newsTitleSmall == null) throw new NullPointerException();
      id = R.id.tv_small_media;
      TextView tvSmallMedia = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSmallMedia == null) throw new NullPointerException();
      id = R.id.iv_small_like;
      AppCompatImageView ivSmallLike = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivSmallLike == null) throw new NullPointerException();
      id = R.id.tv_small_like;
      TextView tvSmallLike = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSmallLike == null) throw new NullPointerException();
      id = R.id.iv_small_comment;
      AppCompatImageView ivSmallComment = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivSmallComment == null) throw new NullPointerException();
      id = R.id.tv_small_comment;
      TextView tvSmallComment = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSmallComment == null) throw new NullPointerException();
      id = R.id.news_image_small;
      ShapeableImageView newsImageSmall = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (newsImageSmall == null) throw new NullPointerException();
      id = R.id.news_image_small_top;
      ShapeableImageView newsImageSmallTop = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (newsImageSmallTop == null) throw new NullPointerException();
      id = R.id.ll_small_content;
      LinearLayout llSmallContent = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (llSmallContent == null) throw new NullPointerException();
      id = R.id.tv_small_content;
      TextView tvSmallContent = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSmallContent == null) throw new NullPointerException();
      id = R.id.iv_type;
      AppCompatImageView ivType = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivType == null) throw new NullPointerException();
      // The root is passed twice, once as rootView and once as layoutItem. Both casts to
      // LinearLayout fail with ClassCastException for another root type, and that exception is
      // outside the catch below.
      return new ItemHistoryPushNewsBinding((LinearLayout) rootView, (LinearLayout) rootView, newsTitleSmall, tvSmallMedia, ivSmallLike, tvSmallLike, ivSmallComment, tvSmallComment, newsImageSmall, newsImageSmallTop, llSmallContent, tvSmallContent, ivType);
    } catch (NullPointerException e) {
      // getResourceName turns the int id into the full resource name of the form package:id/entry,
      // which can be read in a crash log where the raw int could not.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
