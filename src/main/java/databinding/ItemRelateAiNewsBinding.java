/*
 * Every inflate overload of item_relate_ai_news funnels into bind. bind finds the three required
 * children in order and either builds the binding or rethrows with the resource name of the first
 * id it did not find. The root is cast to ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_relate_ai_news: the ConstraintLayout root and the views that its callers read. */
public final class ItemRelateAiNewsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final TextView tvMediaName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Keeps the views as handed over; bind reaches it only when all three were found.
   */
  public ItemRelateAiNewsBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView ivIcon, @NonNull TextView tvMediaName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvMediaName = tvMediaName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelateAiNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelateAiNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemRelateAiNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters during inflation; addView attaches the root later, if
    // attaching is asked for and a parent exists.
    View root = inflater.inflate(R.layout.item_relate_ai_news, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_relate_ai_news; a missing view fails here, naming its id. */
  @NonNull
  public static ItemRelateAiNewsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the failure message names the view that was missing.
    int id = 0;
    try {
      id = R.id.iv_icon;
      ShapeableImageView ivIcon = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      // A null becomes an exception, which the catch below rewords.
      if (ivIcon == null) throw new NullPointerException();
      id = R.id.tv_media_name;
      TextView tvMediaName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvMediaName == null) throw new NullPointerException();
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTitle == null) throw new NullPointerException();
      // A root that is not a ConstraintLayout fails on this cast with ClassCastException, which
      // the catch does not handle.
      return new ItemRelateAiNewsBinding((ConstraintLayout) rootView, ivIcon, tvMediaName, tvTitle);
    } catch (NullPointerException e) {
      // The message carries id's full resource name; for example, when the icon is absent it names
      // iv_icon.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
