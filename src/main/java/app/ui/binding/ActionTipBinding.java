package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for the action tip view: the FrameLayout root and the views that its callers read. */
public final class ActionTipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView actionTip;

  public ActionTipBinding(@NonNull FrameLayout rootView, @NonNull TextView actionTip) {
    this.rootView = rootView;
    this.actionTip = actionTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Binds the action tip view; a missing view fails here, naming its id. */
  @NonNull
  public static ActionTipBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.action_tip;
      TextView actionTip = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (actionTip == null) throw new NullPointerException();
      return new ActionTipBinding((FrameLayout) rootView, actionTip);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
