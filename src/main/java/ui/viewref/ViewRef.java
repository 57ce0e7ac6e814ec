/*
 * A weak reference to a View that accepts any Object and casts it, so a non-View argument throws
 * ClassCastException.
 */
package ui.viewref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewRef extends WeakReference<View> {
  public ViewRef(Object referent) {
    super((View) referent);
  }
}
