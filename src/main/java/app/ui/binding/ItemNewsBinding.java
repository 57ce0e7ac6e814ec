/*
 * Binds the compact news row, item_news_style_compact. It exposes the title, time, city with its
 * location icon and separator dot, related text, a type label with icon, a like-and-share view and
 * a hot-comment content view. All inflate overloads end in the three-argument form, which inflates
 * detached, attaches if asked and passes the root to bind. bind resolves eleven children in a
 * fixed order and throws on the first missing one, so a binding returned by bind never carries a
 * null field.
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

/** Binding for item_news_style_compact: the ConstraintLayout root and the views that its callers read. */
public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final AppCompatImageView icLocation;

  @NonNull
  public final TextView dot;

  @NonNull
  public final TextView tvRelate;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final AppCompatImageView typeIcon;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final LikeShareView likeShareView;

  /**
   * Bound from the content_view id and typed as InteractionHotCommentView. bind casts whatever
   * view carries that id, so a different widget type there fails with ClassCastException.
   */
  @NonNull
  public final InteractionHotCommentView contentView;

  /**
   * Assigns the views as given without any checks; only bind guarantees that none is null.
   */
  public ItemNewsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView newsTitle, @NonNull TextView timeText, @NonNull TextView cityName, @NonNull AppCompatImageView icLocation, @NonNull TextView dot, @NonNull TextView tvRelate, @NonNull LinearLayout llType, @NonNull AppCompatImageView typeIcon, @NonNull TextView typeText, @NonNull LikeShareView likeShareView, @NonNull InteractionHotCommentView contentView) {
    this.rootView = rootView;
    this.newsTitle = newsTitle;
    this.timeText = timeText;
    this.cityName = cityName;
    this.icLocation = icLocation;
    this.dot = dot;
    this.tvRelate = tvRelate;
    this.llType = llType;
    this.typeIcon = typeIcon;
    this.typeText = typeText;
    this.likeShareView = likeShareView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /**
   * With attachToParent true and a non-null parent, the root is added through addView. With a null
   * parent the flag is ignored and the root comes back detached; for example, inflate(inflater,
   * null, true) attaches nothing.
   */
  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_news_style_compact, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_news_style_compact; a missing view fails here, naming its id. */
  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, and each assignment comes before its lookup. So when, say,
    // ll_type is missing after six successful lookups, id equals R.id.ll_type and the catch
    // reports that name.
    int id = 0;
    try {
      id = R.id.news_title;
      TextView newsTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (newsTitle == null) throw new NullPointerException();
      id = R.id.time_text;
      TextView timeText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (timeText == null) throw new NullPointerException();
      id = R.id.city_name;
      TextView cityName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (cityName == null) throw new NullPointerException();
      id = R.id.ic_location;
      AppCompatImageView icLocation = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (icLocation == null) throw new NullPointerException();
      id = R.id.dot;
      TextView dot = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (dot == null) throw new NullPointerException();
      id = R.id.tv_relate;
      TextView tvRelate = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvRelate == null) throw new NullPointerException();
      id = R.id.ll_type;
      LinearLayout llType = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (llType == null) throw new NullPointerException();
      id = R.id.type_icon;
      AppCompatImageView typeIcon = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (typeIcon == null) throw new NullPointerException();
      id = R.id.type_text;
      TextView typeText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (typeText == null) throw new NullPointerException();
      id = R.id.like_share_view;
      LikeShareView likeShareView = (LikeShareView) ViewFinder.findChildViewById(id, rootView);
      if (likeShareView == null) throw new NullPointerException();
      id = R.id.content_view;
      // This is the last lookup; reaching the constructor means all eleven required views were
      // found.
      InteractionHotCommentView contentView = (InteractionHotCommentView) ViewFinder.findChildViewById(id, rootView);
      if (contentView == null) throw new NullPointerException();
      // Casting the root to ConstraintLayout throws ClassCastException for any other root type;
      // that exception is outside the catch and keeps its own message.
      return new ItemNewsBinding((ConstraintLayout) rootView, newsTitle, timeText, cityName, icLocation, dot, tvRelate, llType, typeIcon, typeText, likeShareView, contentView);
    } catch (NullPointerException e) {
      // getResourceName gives the id's full package:id/entry name, so the message identifies the
      // absent view by name instead of by integer.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
