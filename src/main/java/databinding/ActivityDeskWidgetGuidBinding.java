/*
 * Holds three views of activity_desk_widget_guid that are passed in already found. getRoot answers
 * with the ConstraintLayout root, so a host can set it as its content.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding for activity_desk_widget_guid: the ConstraintLayout root and the two steps that name the app. */
public final class ActivityDeskWidgetGuidBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  /**
   * Only stores the views; it neither looks them up nor checks them.
   */
  public ActivityDeskWidgetGuidBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tv3, @NonNull AppCompatTextView tv4) {
    this.rootView = rootView;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  /**
   * Returns the same root that was passed to the constructor.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
