/*
 * Wraps the item_discovery_media row so callers get its icon, media name and follow text as typed
 * fields instead of repeated lookups. Every inflate overload leads into the three-argument one,
 * which inflates the layout and then hands the root to bind. bind can also be used on a root that
 * was inflated elsewhere. bind checks each required child in a fixed order and builds the instance
 * only when all are present, so a binding returned by bind never holds a null view.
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

/** Binding for item_discovery_media: the LinearLayout root and the views that its callers read. */
public final class ItemDiscoveryMediaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivMediaIcon;

  @NonNull
  public final TextView tvMedia;

  @NonNull
  public final TextView tvFollow;

  public ItemDiscoveryMediaBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView ivMediaIcon, @NonNull TextView tvMedia, @NonNull TextView tvFollow) {
    this.rootView = rootView;
    this.ivMediaIcon = ivMediaIcon;
    this.tvMedia = tvMedia;
    this.tvFollow = tvFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoveryMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoveryMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemDiscoveryMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach forced to false, so the inflater can still take layout
    // params from it. Attaching happens on the next line, and only when asked and when a parent
    // exists; for example, inflate(inflater, null, true) returns a detached root.
    View root = inflater.inflate(R.layout.item_discovery_media, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_discovery_media; a missing view fails here, naming its id. */
  @NonNull
  public static ItemDiscoveryMediaBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the catch block can name which view was absent; it
    // is set before every lookup that can throw.
    int id = 0;
    try {
      id = R.id.iv_media_icon;
      ShapeableImageView ivMediaIcon = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivMediaIcon == null) throw new NullPointerException();
      id = R.id.tv_media;
      TextView tvMedia = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvMedia == null) throw new NullPointerException();
      id = R.id.tv_follow;
      TextView tvFollow = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvFollow == null) throw new NullPointerException();
      return new ItemDiscoveryMediaBinding((LinearLayout) rootView, ivMediaIcon, tvMedia, tvFollow);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
