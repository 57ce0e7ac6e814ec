/*
 * Gives typed access to the item_event_tag row: the tag name, the toggle card and its icon, plus
 * an optional line view. bind fills the three required views or throws a NullPointerException
 * naming the first absent id. It then looks up line separately and stores it even when the result
 * is null. getActionFollow gives the toggle card to callers under a second name.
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

/** Binding for item_event_tag: the LinearLayout root and the views that its callers read. */
public final class EventItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final MaterialCardView tagToggleContainer;

  @NonNull
  public final AppCompatImageView tagToggleIconImg;

  public EventItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tagName, @NonNull MaterialCardView tagToggleContainer, @NonNull AppCompatImageView tagToggleIconImg) {
    this.rootView = rootView;
    this.tagName = tagName;
    this.tagToggleContainer = tagToggleContainer;
    this.tagToggleIconImg = tagToggleIconImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static EventItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent here rather than by the inflater, so bind receives the
    // inflated row and not the parent.
    View root = inflater.inflate(R.layout.item_event_tag, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_event_tag; a missing view fails here, naming its id. */
  @NonNull
  public static EventItemBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.tag_name;
      TextView tagName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tagName == null) throw new NullPointerException();
      id = R.id.tag_toggle_container;
      MaterialCardView tagToggleContainer = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (tagToggleContainer == null) throw new NullPointerException();
      id = R.id.tag_toggle_icon_img;
      AppCompatImageView tagToggleIconImg = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (tagToggleIconImg == null) throw new NullPointerException();
      // The binding is built before line is set because line is not a constructor parameter. It is
      // the only field assigned after construction.
      EventItemBinding binding = new EventItemBinding((LinearLayout) rootView, tagName, tagToggleContainer, tagToggleIconImg);
      // line is optional: its id isn't tracked in id and its result isn't null-checked, so a
      // layout without it binds with line left null.
      binding.line = ViewFinder.findChildViewById(R.id.line, rootView);
      return binding;
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }

  /** The divider under the tag (TagAdapter2 hides it on subject rows). */
  public View line;

  /** The follow button: the toggle card (TagAdapter2's keyword and subject rows). */
  @NonNull
  public MaterialCardView getActionFollow() {
    // Returns the same instance as tagToggleContainer, so a listener or state set through either
    // name affects the one card.
    return tagToggleContainer;
  }
}
