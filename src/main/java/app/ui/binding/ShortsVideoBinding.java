/*
 * Binds item_shorts_video, a titled row holding lists of short videos, under its LinearLayout
 * root. The inflate overloads all reach the three-argument form, which inflates without attaching,
 * adds the root to the parent itself when asked, then calls bind. bind looks up each view in turn
 * and throws, naming the id it was looking for, when one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_shorts_video: the LinearLayout root and the views that its callers read. */
public final class ShortsVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final RecyclerView rvVideos;

  @NonNull
  public final RecyclerView recyclerView;

  public ShortsVideoBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvTitle, @NonNull RecyclerView rvVideos, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.rvVideos = rvVideos;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortsVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortsVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ShortsVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the item's root, not the parent. A given parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.item_shorts_video, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_shorts_video; a missing view fails here, naming its id. */
  @NonNull
  public static ShortsVideoBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the catch reports the view that failed. If tv_title is
    // found but rv_videos is not, the message names rv_videos.
    int id = 0;
    try {
      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTitle == null) throw new NullPointerException();
      id = R.id.rv_videos;
      RecyclerView rvVideos = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (rvVideos == null) throw new NullPointerException();
      id = R.id.rv_videos;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) throw new NullPointerException();
      // The root cast happens after the lookups. A root of another type throws ClassCastException,
      // which the catch leaves unchanged.
      return new ShortsVideoBinding((LinearLayout) rootView, tvTitle, rvVideos, recyclerView);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
