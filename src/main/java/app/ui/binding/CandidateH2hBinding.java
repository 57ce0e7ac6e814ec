/*
 * Holds typed references to the views of one item_election_candidate_h2h row: a header title and
 * more button, then two matching candidate panels, each with a container, image, name, progress
 * bar, two vote texts and a follow button. Every inflate overload ends in the three-argument one,
 * which inflates the layout and hands its root to bind. bind resolves each child once and builds
 * the instance, so all fields are set at construction and stay fixed. A binding belongs to the one
 * view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_election_candidate_h2h: the LinearLayout root and the views that its callers read. */
public final class CandidateH2hBinding implements ViewBinding {
  /**
   * The view the whole layout was inflated into; bind casts it, so the layout's top element must
   * be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ConstraintLayout clDemocrat;

  @NonNull
  public final ShapeableImageView democratImage;

  @NonNull
  public final TextView democratName;

  @NonNull
  public final ProgressBar democratProgress;

  @NonNull
  public final TextView tvDemocratVotes;

  @NonNull
  public final TextView tvDemocratPublicVotes;

  @NonNull
  public final MaterialButton btnDemocratFollow;

  @NonNull
  public final ConstraintLayout clRepublic;

  @NonNull
  public final ShapeableImageView republicImage;

  @NonNull
  public final TextView republicName;

  @NonNull
  public final ProgressBar republicProgress;

  @NonNull
  public final TextView tvRepublicVotes;

  @NonNull
  public final TextView tvRepublicPublicVotes;

  @NonNull
  public final MaterialButton btnRepublicFollow;

  /**
   * Stores the views as given and checks none of them; only bind makes sure each was found, so a
   * direct caller must pass real views.
   */
  public CandidateH2hBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView btnMore, @NonNull ConstraintLayout clDemocrat, @NonNull ShapeableImageView democratImage, @NonNull TextView democratName, @NonNull ProgressBar democratProgress, @NonNull TextView tvDemocratVotes, @NonNull TextView tvDemocratPublicVotes, @NonNull MaterialButton btnDemocratFollow, @NonNull ConstraintLayout clRepublic, @NonNull ShapeableImageView republicImage, @NonNull TextView republicName, @NonNull ProgressBar republicProgress, @NonNull TextView tvRepublicVotes, @NonNull TextView tvRepublicPublicVotes, @NonNull MaterialButton btnRepublicFollow) {
    this.rootView = rootView;
    this.title = title;
    this.btnMore = btnMore;
    this.clDemocrat = clDemocrat;
    this.democratImage = democratImage;
    this.democratName = democratName;
    this.democratProgress = democratProgress;
    this.tvDemocratVotes = tvDemocratVotes;
    this.tvDemocratPublicVotes = tvDemocratPublicVotes;
    this.btnDemocratFollow = btnDemocratFollow;
    this.clRepublic = clRepublic;
    this.republicImage = republicImage;
    this.republicName = republicName;
    this.republicProgress = republicProgress;
    this.tvRepublicVotes = tvRepublicVotes;
    this.tvRepublicPublicVotes = tvRepublicPublicVotes;
    this.btnRepublicFollow = btnRepublicFollow;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes are not applied and the view
   * stays detached.
   */
  @NonNull
  public static CandidateH2hBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build the root's layout params; the view comes back unattached.
   */
  @NonNull
  public static CandidateH2hBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static CandidateH2hBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the item's own root rather than the parent, which
    // bind needs to cast; attaching, if asked for, happens on the next line.
    View root = inflater.inflate(R.layout.item_election_candidate_h2h, parent, false);
    // If attachToParent is true but parent is null, the view is left detached without any error.
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_candidate_h2h; a missing view fails here, naming its id. */
  @NonNull
  public static CandidateH2hBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the catch can name the missing view; each step
    // sets it before searching.
    int id = 0;
    try {
      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(id, rootView);
      // A null lookup result becomes an exception so the single catch below can report it; when
      // several views are missing, the first in this order is the one named.
      if (title == null) throw new NullPointerException();
      id = R.id.btn_more;
      TextView btnMore = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnMore == null) throw new NullPointerException();
      id = R.id.cl_democrat;
      ConstraintLayout clDemocrat = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (clDemocrat == null) throw new NullPointerException();
      id = R.id.democrat_image;
      ShapeableImageView democratImage = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (democratImage == null) throw new NullPointerException();
      id = R.id.democrat_name;
      TextView democratName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (democratName == null) throw new NullPointerException();
      id = R.id.democrat_progress;
      ProgressBar democratProgress = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
      if (democratProgress == null) throw new NullPointerException();
      id = R.id.tv_democrat_votes;
      TextView tvDemocratVotes = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvDemocratVotes == null) throw new NullPointerException();
      id = R.id.tv_democrat_public_votes;
      TextView tvDemocratPublicVotes = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvDemocratPublicVotes == null) throw new NullPointerException();
      id = R.id.btn_democrat_follow;
      MaterialButton btnDemocratFollow = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (btnDemocratFollow == null) throw new NullPointerException();
      id = R.id.cl_republic;
      ConstraintLayout clRepublic = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (clRepublic == null) throw new NullPointerException();
      id = R.id.republic_image;
      ShapeableImageView republicImage = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (republicImage == null) throw new NullPointerException();
      id = R.id.republic_name;
      TextView republicName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (republicName == null) throw new NullPointerException();
      id = R.id.republic_progress;
      ProgressBar republicProgress = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
      if (republicProgress == null) throw new NullPointerException();
      id = R.id.tv_republic_votes;
      TextView tvRepublicVotes = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvRepublicVotes == null) throw new NullPointerException();
      id = R.id.tv_republic_public_votes;
      TextView tvRepublicPublicVotes = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvRepublicPublicVotes == null) throw new NullPointerException();
      id = R.id.btn_republic_follow;
      MaterialButton btnRepublicFollow = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (btnRepublicFollow == null) throw new NullPointerException();
      // Reached only once all sixteen children are found; a root that is not a LinearLayout fails
      // here with a ClassCastException, which the catch does not handle.
      return new CandidateH2hBinding((LinearLayout) rootView, title, btnMore, clDemocrat, democratImage, democratName, democratProgress, tvDemocratVotes, tvDemocratPublicVotes, btnDemocratFollow, clRepublic, republicImage, republicName, republicProgress, tvRepublicVotes, tvRepublicPublicVotes, btnRepublicFollow);
    } catch (NullPointerException e) {
      // Any NullPointerException in the try, not only the explicit ones, is rethrown with the
      // current id's resource name, e.g. a missing name view gives "Missing required view with ID:
      // " followed by a name of the form package:id/democrat_name.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
