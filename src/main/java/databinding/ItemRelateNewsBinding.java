/*
 * bind finds the type icon, image and title of item_relate_news in that order, and every inflate
 * overload ends in it. When all three are found it returns the binding; otherwise it rethrows with
 * the resource name of the first id it did not find. The root is cast to ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_relate_news: the ConstraintLayout root and the views that its callers read. */
public final class ItemRelateNewsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icType;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView title;

  /**
   * Keeps the views as handed over; bind calls it only after all three lookups succeed.
   */
  public ItemRelateNewsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icType, @NonNull ShapeableImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.icType = icType;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelateNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelateNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemRelateNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; it is added by addView only when attaching is
    // asked for and parent is non-null.
    View root = inflater.inflate(R.layout.item_relate_news, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_relate_news; a missing view fails here, naming its id. */
  @NonNull
  public static ItemRelateNewsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the catch knows which view was missing.
    int id = 0;
    try {
      id = R.id.ic_type;
      AppCompatImageView icType = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      // A null lookup becomes an exception, so every missing view takes the same reporting path.
      if (icType == null) throw new NullPointerException();
      id = R.id.image;
      ShapeableImageView image = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (image == null) throw new NullPointerException();
      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (title == null) throw new NullPointerException();
      // The root must be a ConstraintLayout; any other type throws ClassCastException, which the
      // catch does not handle.
      return new ItemRelateNewsBinding((ConstraintLayout) rootView, icType, image, title);
    } catch (NullPointerException e) {
      // getResourceName spells out the failed id's full resource name; for example, a missing
      // title names the title id.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
