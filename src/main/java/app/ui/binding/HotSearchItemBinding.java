/*
 * Wraps item_news_hot_key, a MaterialCardView holding a follow icon, a content row and the hot
 * key's text. The inflate overloads end in the three-argument form, which inflates the layout,
 * optionally attaches it, and passes the root to bind. bind looks up the three children in order,
 * recording each id before its lookup so that a missing one is named in the thrown message.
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
import com.google.android.material.card.MaterialCardView;

/** Binding for item_news_hot_key: the MaterialCardView root and the views that its callers read. */
public final class HotSearchItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  /** The card is the root itself. */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatImageView ivFollow;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvHotKey;

  public HotSearchItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull AppCompatImageView ivFollow, @NonNull LinearLayout llContent, @NonNull TextView tvHotKey) {
    this.rootView = rootView;
    this.card = card;
    this.ivFollow = ivFollow;
    this.llContent = llContent;
    this.tvHotKey = tvHotKey;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HotSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static HotSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_news_hot_key, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_news_hot_key; a missing view fails here, naming its id. */
  @NonNull
  public static HotSearchItemBinding bind(@NonNull View rootView) {
    // Lookups run in field order. With ll_content missing, iv_follow has already passed, id is
    // R.id.ll_content when the NullPointerException is thrown, and the rethrown message ends with
    // that resource name.
    int id = 0;
    try {
      id = R.id.iv_follow;
      AppCompatImageView ivFollow = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivFollow == null) throw new NullPointerException();
      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (llContent == null) throw new NullPointerException();
      id = R.id.tv_hot_key;
      TextView tvHotKey = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvHotKey == null) throw new NullPointerException();
      // The root is passed twice, as rootView and as card, so both fields refer to the same
      // MaterialCardView. A root of another type throws ClassCastException, which the catch does
      // not handle.
      return new HotSearchItemBinding((MaterialCardView) rootView, (MaterialCardView) rootView, ivFollow, llContent, tvHotKey);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
