/*
 * Handles a popup dismissal for one of two activities chosen by kind: kind 0 resets the safety
 * map's popup arrow to the lower-small drawable, and any other kind calls
 * MainActivity.onPopupDismissed.
 */
package ui.callbacks;

import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.gallatra.android.novanews.ui.MainActivity;
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity;

import com.gallatra.android.novanews.R;
import app.ui.binding.SafetyMapBinding;

public final class PopupDismissHandler implements PopupWindow.OnDismissListener {
    public final int kind;
    public final FragmentActivity activity;

    /**
     * The activity must match kind, since each branch casts it and a mismatch throws
     * ClassCastException.
     */
    public PopupDismissHandler(FragmentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        FragmentActivity activity = this.activity;
        switch(kind) {
            case 0: {
                int flags = SafetyMapActivity.FLAGS;
                ((SafetyMapBinding)((SafetyMapActivity)activity).getBinding()).popupArrowImage.setImageResource(R.drawable.icon_line_arrow_lower_small);
                break;
            }

            default:
                ((MainActivity)activity).onPopupDismissed();
        }
    }
}
