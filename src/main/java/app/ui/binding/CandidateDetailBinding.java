/*
 * Inflates item_election_candidate_detail and keeps its ConstraintLayout root with twelve child
 * views. These are seven TextViews, two ShapeableImageViews, a MaterialCardView, an
 * AppCompatImageView and a LinearLayoutCompat. bind looks up five further ids only to confirm they
 * exist. It then finds the twelve kept views, stopping at the first miss and naming it. Every
 * inflate overload ends in bind, so a root inflated elsewhere can be wrapped directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_election_candidate_detail: the ConstraintLayout root and the views that its callers read. */
public final class CandidateDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final MaterialCardView actonFollow;

  @NonNull
  public final ShapeableImageView avatar;

  /**
   * biographies is a LinearLayoutCompat, the one container among the kept views. Its children are
   * not bound here.
   */
  @NonNull
  public final LinearLayoutCompat biographies;

  @NonNull
  public final ShapeableImageView boarder;

  @NonNull
  public final TextView decelerate;

  @NonNull
  public final AppCompatImageView followFlg;

  @NonNull
  public final TextView followStatus;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView profession;

  @NonNull
  public final TextView summary;

  /**
   * Seven parameters are TextViews and two are ShapeableImageViews. Passing them out of order
   * still compiles and silently swaps fields. The call in bind lists them in exactly this order.
   */
  public CandidateDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView about, @NonNull MaterialCardView actonFollow, @NonNull ShapeableImageView avatar, @NonNull LinearLayoutCompat biographies, @NonNull ShapeableImageView boarder, @NonNull TextView decelerate, @NonNull AppCompatImageView followFlg, @NonNull TextView followStatus, @NonNull TextView from, @NonNull TextView name, @NonNull TextView profession, @NonNull TextView summary) {
    this.rootView = rootView;
    this.about = about;
    this.actonFollow = actonFollow;
    this.avatar = avatar;
    this.biographies = biographies;
    this.boarder = boarder;
    this.decelerate = decelerate;
    this.followFlg = followFlg;
    this.followStatus = followStatus;
    this.from = from;
    this.name = name;
    this.profession = profession;
    this.summary = summary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CandidateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CandidateDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static CandidateDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and attaching on the next line keeps the returned view the
    // item's own root, which bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_election_candidate_detail, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_candidate_detail; a missing view fails here, naming its id. */
  @NonNull
  public static CandidateDetailBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so the catch can name the first view that came back
    // null.
    int id = 0;
    try {
      // avatar_bg, guideline, header, part_one and part_two are checked only for presence and are
      // not kept. Because they come first, a layout missing one of them and one of the kept views
      // reports the presence-checked one.
      id = R.id.avatar_bg;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.guideline;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.header;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.part_one;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.part_two;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      // The kept views are looked up in alphabetical order of id, matching the field order. A view
      // found under its id but of another class fails the cast with ClassCastException, which the
      // catch does not handle.
      id = R.id.about;
      TextView about = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (about == null) throw new NullPointerException();
      id = R.id.acton_follow;
      MaterialCardView actonFollow = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (actonFollow == null) throw new NullPointerException();
      id = R.id.avatar;
      ShapeableImageView avatar = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (avatar == null) throw new NullPointerException();
      id = R.id.biographies;
      LinearLayoutCompat biographies = (LinearLayoutCompat) ViewFinder.findChildViewById(id, rootView);
      if (biographies == null) throw new NullPointerException();
      id = R.id.boarder;
      ShapeableImageView boarder = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (boarder == null) throw new NullPointerException();
      id = R.id.decelerate;
      TextView decelerate = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (decelerate == null) throw new NullPointerException();
      id = R.id.follow_flg;
      AppCompatImageView followFlg = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (followFlg == null) throw new NullPointerException();
      id = R.id.follow_status;
      TextView followStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (followStatus == null) throw new NullPointerException();
      id = R.id.from;
      TextView from = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (from == null) throw new NullPointerException();
      id = R.id.name;
      TextView name = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (name == null) throw new NullPointerException();
      id = R.id.profession;
      TextView profession = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (profession == null) throw new NullPointerException();
      id = R.id.summary;
      TextView summary = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (summary == null) throw new NullPointerException();
      // All seventeen lookups have succeeded by this point. Only the cast of rootView to
      // ConstraintLayout can still fail, and it fails with ClassCastException.
      return new CandidateDetailBinding((ConstraintLayout) rootView, about, actonFollow, avatar, biographies, boarder, decelerate, followFlg, followStatus, from, name, profession, summary);
    } catch (NullPointerException e) {
      // getResourceName turns the numeric id into its resource name for the message. The
      // NullPointerException that was caught is dropped rather than chained as the cause.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
