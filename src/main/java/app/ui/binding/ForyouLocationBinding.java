/*
 * Gives typed access to the item_foryou_location row: the btnNo and btnYes TextViews and the city
 * name. bind first requires six views that it does not keep: btn_ll, ll_location, lottie_location,
 * lottie_ripple, start and tv_desc. It then requires the three it stores, and throws one
 * NullPointerException naming the first id it can't find. The inflate overloads all end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import com.gallatra.android.novanews.R;

/** Binding for item_foryou_location: the ConstraintLayout root and the views that its callers read. */
public final class ForyouLocationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNo;

  @NonNull
  public final TextView btnYes;

  @NonNull
  public final AppCompatTextView tvCityName;

  public ForyouLocationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnNo, @NonNull TextView btnYes, @NonNull AppCompatTextView tvCityName) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.tvCityName = tvCityName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForyouLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForyouLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ForyouLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params during inflation. The separate addView keeps the row as the
    // view bind receives.
    View root = inflater.inflate(R.layout.item_foryou_location, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_foryou_location; a missing view fails here, naming its id. */
  @NonNull
  public static ForyouLocationBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // These six ids are checked for presence only, and no cast is applied to them. The layout
      // must still keep them even though callers can't reach them through this binding, and
      // removing one makes bind fail.
      id = R.id.btn_ll;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.ll_location;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.lottie_location;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.lottie_ripple;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.start;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.tv_desc;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.btn_no;
      // btnNo and btnYes are cast to TextView, so any TextView subclass, such as a Button, works
      // under these ids.
      TextView btnNo = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnNo == null) throw new NullPointerException();
      id = R.id.btn_yes;
      TextView btnYes = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (btnYes == null) throw new NullPointerException();
      id = R.id.tv_city_name;
      // tv_city_name must be an AppCompatTextView or a subclass; a plain TextView here would throw
      // ClassCastException.
      AppCompatTextView tvCityName = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvCityName == null) throw new NullPointerException();
      return new ForyouLocationBinding((ConstraintLayout) rootView, btnNo, btnYes, tvCityName);
    } catch (NullPointerException e) {
      // Example: if lottie_ripple is missing, the fourth check fails with id set to
      // R.id.lottie_ripple, and none of the stored views is looked up.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
