/*
 * Inflates item_election_candidate_biography, a ConstraintLayout row, and keeps the root with its
 * biography TextView. bind also verifies that a dot view is present, though it keeps no reference
 * to it. The layout must therefore contain both dot and biography for binding to succeed. All the
 * inflate overloads route through bind.
 */
package app.ui.binding;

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

/** Binding for item_election_candidate_biography: the ConstraintLayout root and the views that its callers read. */
public final class CandidateBiographyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView biography;

  public CandidateBiographyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView biography) {
    this.rootView = rootView;
    this.biography = biography;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CandidateBiographyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CandidateBiographyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static CandidateBiographyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached. The next line adds the root to parent only when attachToParent
    // is true and parent is non-null.
    View root = inflater.inflate(R.layout.item_election_candidate_biography, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_candidate_biography; a missing view fails here, naming its id. */
  @NonNull
  public static CandidateBiographyBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // dot is checked first and only for presence, so a layout missing both dot and biography
      // reports dot. Removing dot from the layout would make every bind fail, even though no
      // caller can reach dot through this binding.
      id = R.id.dot;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.biography;
      TextView biography = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (biography == null) throw new NullPointerException();
      return new CandidateBiographyBinding((ConstraintLayout) rootView, biography);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
