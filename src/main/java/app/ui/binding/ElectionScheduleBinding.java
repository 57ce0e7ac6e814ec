/*
 * Gives typed access to the views of one schedule card in item_election_schedule. Callers get an
 * instance from inflate, which builds the layout and passes its root to bind, or they call bind
 * directly on a root they inflated themselves. bind looks up each view by id in a fixed order and
 * records the id it is about to try. It turns the first missing one into a single
 * NullPointerException naming that id, so bind only returns a binding with every field filled.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding for item_election_schedule: the MaterialCardView root and the views that its callers read. */
public final class ElectionScheduleBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAlarm;

  /** The card is the root itself. */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialCardView cardDay;

  @NonNull
  public final MaterialCardView cardMonth;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView desc;

  @NonNull
  public final View line;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView scheduleName;

  @NonNull
  public final TextView status;

  public ElectionScheduleBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnAlarm, @NonNull MaterialCardView card, @NonNull MaterialCardView cardDay, @NonNull MaterialCardView cardMonth, @NonNull TextView day, @NonNull TextView desc, @NonNull View line, @NonNull TextView month, @NonNull TextView scheduleName, @NonNull TextView status) {
    this.rootView = rootView;
    this.btnAlarm = btnAlarm;
    this.card = card;
    this.cardDay = cardDay;
    this.cardMonth = cardMonth;
    this.day = day;
    this.desc = desc;
    this.line = line;
    this.month = month;
    this.scheduleName = scheduleName;
    this.status = status;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElectionScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElectionScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ElectionScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root here keeps the return value the inflated
    // card. With parent null, the root gets no layout params from a parent and attachToParent is
    // ignored.
    View root = inflater.inflate(R.layout.item_election_schedule, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_schedule; a missing view fails here, naming its id. */
  @NonNull
  public static ElectionScheduleBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so the catch below can name the view that was
    // missing.
    int id = 0;
    try {
      // date is only checked for presence: the layout must contain it, but no field keeps it.
      id = R.id.date;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.btn_alarm;
      // Each cast assumes the layout declares that type for the id. A view of another type throws
      // ClassCastException, which is not turned into the missing-view message.
      MaterialButton btnAlarm = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (btnAlarm == null) throw new NullPointerException();
      id = R.id.card_day;
      MaterialCardView cardDay = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (cardDay == null) throw new NullPointerException();
      id = R.id.card_month;
      MaterialCardView cardMonth = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (cardMonth == null) throw new NullPointerException();
      id = R.id.day;
      TextView day = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (day == null) throw new NullPointerException();
      id = R.id.desc;
      TextView desc = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (desc == null) throw new NullPointerException();
      id = R.id.line;
      View line = (View) ViewFinder.findChildViewById(id, rootView);
      if (line == null) throw new NullPointerException();
      id = R.id.month;
      TextView month = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (month == null) throw new NullPointerException();
      id = R.id.schedule_name;
      TextView scheduleName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (scheduleName == null) throw new NullPointerException();
      id = R.id.status;
      TextView status = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (status == null) throw new NullPointerException();
      return new ElectionScheduleBinding((MaterialCardView) rootView, btnAlarm, (MaterialCardView) rootView, cardDay, cardMonth, day, desc, line, month, scheduleName, status);
    } catch (NullPointerException e) {
      // For example, if desc and month are both missing, desc is tried first. id is then
      // R.id.desc, and the message ends with its full resource name in the package:id/desc form
      // that getResourceName returns.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
