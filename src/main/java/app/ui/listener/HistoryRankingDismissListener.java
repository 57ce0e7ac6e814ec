/*
 * Restores the ranking screen's arrow image to the lower-small arrow drawable whenever the popup
 * it listens to is dismissed.
 */
package app.ui.listener;

import android.widget.PopupWindow;

import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity;

import com.gallatra.android.novanews.R;
import app.ui.binding.HistoryRankingBinding;

public final class HistoryRankingDismissListener implements PopupWindow.OnDismissListener {
    public final HistoryTaskRankingListActivity activity;

    public HistoryRankingDismissListener(HistoryTaskRankingListActivity activity) {
        this.activity = activity;
    }

    /**
     * The binding cast requires getBinding to return a HistoryRankingBinding, otherwise
     * ClassCastException.
     */
    @Override
    public final void onDismiss() {
        ((HistoryRankingBinding)activity.getBinding()).arrowImage.setImageResource(R.drawable.icon_line_arrow_lower_small);
    }
}
