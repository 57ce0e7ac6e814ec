/*
 * Binds item_election_banner, whose RelativeLayout root holds a MaterialCardView and an image
 * view. Inflation goes through the three-argument inflate, which inflates against parent without
 * attaching, attaches only on request, then calls bind. bind finds card_vote before iv_vote and
 * reports the first one missing by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.card.MaterialCardView;

/** Binding for item_election_banner: the RelativeLayout root and the views that its callers read. */
public final class ElectionBannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView cardVote;

  @NonNull
  public final AppCompatImageView ivVote;

  public ElectionBannerBinding(@NonNull RelativeLayout rootView, @NonNull MaterialCardView cardVote, @NonNull AppCompatImageView ivVote) {
    this.rootView = rootView;
    this.cardVote = cardVote;
    this.ivVote = ivVote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElectionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElectionBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ElectionBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attaching waits for the explicit addView so both
    // attach choices share one path into bind.
    View root = inflater.inflate(R.layout.item_election_banner, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_banner; a missing view fails here, naming its id. */
  @NonNull
  public static ElectionBannerBinding bind(@NonNull View rootView) {
    // The try's first line sets id, so the catch never looks up a name for 0.
    int id = 0;
    try {
      id = R.id.card_vote;
      MaterialCardView cardVote = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (cardVote == null) throw new NullPointerException();
      id = R.id.iv_vote;
      AppCompatImageView ivVote = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivVote == null) throw new NullPointerException();
      // Unlike the earthquake bindings, this root is cast to RelativeLayout; another root type
      // throws ClassCastException, which the catch leaves unwrapped.
      return new ElectionBannerBinding((RelativeLayout) rootView, cardVote, ivVote);
    } catch (NullPointerException e) {
      // The message carries the full resource name of the failed id, for example one ending in
      // id/iv_vote when only the image view is absent.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
