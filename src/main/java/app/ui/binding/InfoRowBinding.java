/*
 * Binds one row of an earthquake's detail table, a LinearLayout holding a label and its content
 * text; callers inflate the row and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_earthquake_info_detial_table: one row of an earthquake's table, its label and content. */
public final class InfoRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView content;

  public InfoRowBinding(@NonNull LinearLayout rootView, @NonNull TextView label, @NonNull TextView content) {
    this.rootView = rootView;
    this.label = label;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // Both lookups run before any check, so a single thrown message covers either view missing
    // without saying which one it was.
    TextView label = (TextView) ViewFinder.findChildViewById(R.id.label, rootView);
    TextView content = (TextView) ViewFinder.findChildViewById(R.id.content, rootView);
    if (label == null || content == null) throw new NullPointerException("Missing required view in item_earthquake_info_detial_table");
    return new InfoRowBinding((LinearLayout) rootView, label, content);
  }
}
