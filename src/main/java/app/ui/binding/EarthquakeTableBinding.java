package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding for an earthquake table row: its root alone, which is all its holder keeps. */
public final class EarthquakeTableBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public EarthquakeTableBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EarthquakeTableBinding bind(@NonNull View rootView) {
    return new EarthquakeTableBinding(rootView);
  }
}
