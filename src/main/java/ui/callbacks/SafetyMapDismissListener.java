/*
 * Resets the safety map's dropdown arrow to the lower-small drawable when the popup it listens to
 * closes; unlike the kind-0 path of PopupDismissHandler, it updates dropdownArrowImage rather than
 * popupArrowImage.
 */
package ui.callbacks;

import android.widget.PopupWindow;

import com.gallatra.android.novanews.ui.maps.SafetyMapActivity;

import com.gallatra.android.novanews.R;
import app.ui.binding.SafetyMapBinding;

public final class SafetyMapDismissListener implements PopupWindow.OnDismissListener {
    public final SafetyMapActivity activity;

    public SafetyMapDismissListener(SafetyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        int flags = SafetyMapActivity.FLAGS;
        ((SafetyMapBinding)activity.getBinding()).dropdownArrowImage.setImageResource(R.drawable.icon_line_arrow_lower_small);
    }
}
