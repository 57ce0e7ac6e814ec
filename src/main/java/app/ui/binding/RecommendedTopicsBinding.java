/*
 * Binds the recommended-topics item: the root plus five topic slots, each a LinearLayout sub_N
 * paired with a TextView tv_topic_N. The inflate overloads all reach the three-argument form,
 * which inflates without attaching and passes the root to bind. bind first confirms that
 * topic_container and tv_title are present. It then collects the ten slot views in order and
 * constructs the binding. Any absent view aborts with a message naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_recommended_topics: the ConstraintLayout root and the views that its callers read. */
public final class RecommendedTopicsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Slots are numbered 1 to 5 and held as separate fields, so sub1 goes with tvTopic1 by number
   * only; nothing in this class links them.
   */
  @NonNull
  public final LinearLayout sub1;

  @NonNull
  public final LinearLayout sub2;

  @NonNull
  public final LinearLayout sub3;

  @NonNull
  public final LinearLayout sub4;

  @NonNull
  public final LinearLayout sub5;

  @NonNull
  public final TextView tvTopic1;

  @NonNull
  public final TextView tvTopic2;

  @NonNull
  public final TextView tvTopic3;

  @NonNull
  public final TextView tvTopic4;

  @NonNull
  public final TextView tvTopic5;

  public RecommendedTopicsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout sub1, @NonNull LinearLayout sub2, @NonNull LinearLayout sub3, @NonNull LinearLayout sub4, @NonNull LinearLayout sub5, @NonNull TextView tvTopic1, @NonNull TextView tvTopic2, @NonNull TextView tvTopic3, @NonNull TextView tvTopic4, @NonNull TextView tvTopic5) {
    this.rootView = rootView;
    this.sub1 = sub1;
    this.sub2 = sub2;
    this.sub3 = sub3;
    this.sub4 = sub4;
    this.sub5 = sub5;
    this.tvTopic1 = tvTopic1;
    this.tvTopic2 = tvTopic2;
    this.tvTopic3 = tvTopic3;
    this.tvTopic4 = tvTopic4;
    this.tvTopic5 = tvTopic5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedTopicsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static RecommendedTopicsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because LayoutInflater would otherwise return the parent, not the item
    // root that bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_recommended_topics, parent, false);
    // Attaching is done by hand, and is skipped when parent is null even if attachToParent is
    // true.
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_recommended_topics; a missing view fails here, naming its id. */
  @NonNull
  public static RecommendedTopicsBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // topic_container and tv_title are only checked for presence and are not kept as fields. A
      // layout missing either still fails bind, even though the binding exposes neither view.
      id = R.id.topic_container;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.tv_title;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      // Lookup order decides which id is reported. With sub_3 and tv_topic_1 both absent, id holds
      // R.id.sub_3 at the first throw, and that name goes into the message.
      id = R.id.sub_1;
      LinearLayout sub1 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (sub1 == null) throw new NullPointerException();
      id = R.id.sub_2;
      LinearLayout sub2 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (sub2 == null) throw new NullPointerException();
      id = R.id.sub_3;
      LinearLayout sub3 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (sub3 == null) throw new NullPointerException();
      id = R.id.sub_4;
      LinearLayout sub4 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (sub4 == null) throw new NullPointerException();
      id = R.id.sub_5;
      LinearLayout sub5 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (sub5 == null) throw new NullPointerException();
      id = R.id.tv_topic_1;
      TextView tvTopic1 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTopic1 == null) throw new NullPointerException();
      id = R.id.tv_topic_2;
      TextView tvTopic2 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTopic2 == null) throw new NullPointerException();
      id = R.id.tv_topic_3;
      TextView tvTopic3 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTopic3 == null) throw new NullPointerException();
      id = R.id.tv_topic_4;
      TextView tvTopic4 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTopic4 == null) throw new NullPointerException();
      id = R.id.tv_topic_5;
      TextView tvTopic5 = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTopic5 == null) throw new NullPointerException();
      return new RecommendedTopicsBinding((ConstraintLayout) rootView, sub1, sub2, sub3, sub4, sub5, tvTopic1, tvTopic2, tvTopic3, tvTopic4, tvTopic5);
    } catch (NullPointerException e) {
      // Builds the message from the id set last before the throw. Because id is assigned before
      // each lookup, the name always matches the view being sought.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
