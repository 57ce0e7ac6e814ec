/*
 * Binds item_latest_record to its LinearLayout root and its single tip text view. The one- and
 * two-argument inflate overloads fill in a null parent and no attach. The three-argument form then
 * inflates, attaches if asked and calls bind, which throws with the view's resource name if tip is
 * absent.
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

/** Binding for item_latest_record: the LinearLayout root. */
public final class ItemLatestRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /** The record's heading. */
  @NonNull
  public final TextView tip;

  public ItemLatestRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tip) {
    this.rootView = rootView;
    this.tip = tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLatestRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLatestRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemLatestRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent only supplying layout params; the following line does any
    // attaching, so inflate(inflater, parent) leaves the row unattached.
    View root = inflater.inflate(R.layout.item_latest_record, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_latest_record; a missing view fails here, naming its id. */
  @NonNull
  public static ItemLatestRecordBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.tip;
      TextView tip = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tip == null) throw new NullPointerException();
      // A root that is not a LinearLayout fails with ClassCastException rather than with the
      // missing-view message.
      return new ItemLatestRecordBinding((LinearLayout) rootView, tip);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
