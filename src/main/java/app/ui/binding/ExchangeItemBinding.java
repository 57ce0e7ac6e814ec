/*
 * Gives typed access to the three text views of an item_exchange_record row, tvName, tvTime and
 * tvCoins, under a LinearLayout root. inflate builds the row and passes it to bind. bind fails
 * with one NullPointerException naming the first of those ids it can't find.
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

/** Binding for item_exchange_record: the LinearLayout root and the views that its callers read. */
public final class ExchangeItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvCoins;

  public ExchangeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvCoins) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvCoins = tvCoins;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ExchangeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is a separate addView, so
    // the inflated row stays the value bind gets.
    View root = inflater.inflate(R.layout.item_exchange_record, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_exchange_record; a missing view fails here, naming its id. */
  @NonNull
  public static ExchangeItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the catch can name the missing view. It is never still 0
    // when a NullPointerException is caught, since the first statement in the try assigns it.
    int id = 0;
    try {
      id = R.id.tv_name;
      TextView tvName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvName == null) throw new NullPointerException();
      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTime == null) throw new NullPointerException();
      id = R.id.tv_coins;
      TextView tvCoins = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvCoins == null) throw new NullPointerException();
      // Only the three text views are checked. The root itself must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new ExchangeItemBinding((LinearLayout) rootView, tvName, tvTime, tvCoins);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
