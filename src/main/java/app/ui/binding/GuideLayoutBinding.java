/*
 * Holds the location guide's views in typed fields. inflate reads the layout, can add its root to
 * a parent, and passes the root to bind. bind looks each child up by id and hands them to the
 * private constructor. Callers reach the card, ripple animation, city name and confirm text
 * through the public fields, and the LinearLayout through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.gallatra.android.novanews.R;

/** Binding for activity_new_guide_location: the new user's location guide. */
public final class GuideLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LottieAnimationView lottieRipple;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final TextView cityConfirm;

  private GuideLayoutBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull LottieAnimationView lottieRipple, @NonNull TextView cityName, @NonNull TextView cityConfirm) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lottieRipple = lottieRipple;
    this.cityName = cityName;
    this.cityConfirm = cityConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach false so the root takes its layout params from the parent;
    // it is then added by hand only when asked, so the parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_guide_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideLayoutBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, so a layout with another root type throws
    // ClassCastException here; the children are kept as findViewById returns them.
    return new GuideLayoutBinding((LinearLayout) rootView, rootView.findViewById(R.id.card_view),
        rootView.findViewById(R.id.lottie_ripple), rootView.findViewById(R.id.city_name),
        rootView.findViewById(R.id.tv_city_confirm));
  }
}
