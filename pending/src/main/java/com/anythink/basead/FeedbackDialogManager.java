/*
 * Shows the offer feedback dialog and reports whether it is on screen. Each show call builds a new
 * dialog and replaces the reference that isShowing checks.
 */
package com.anythink.basead;

import android.app.Activity;
import android.content.Context;

import com.anythink.basead.feedback.FeedbackDialogView;
import com.anythink.core.common.model.CommentAdapter;
import com.anythink.core.common.model.OfferSetting;
import com.anythink.core.common.util.RewardedAdWrapper;

public final class FeedbackDialogManager {
    private FeedbackDialogView dialog;

    public final void show(Context context, CommentAdapter adapter, OfferSetting offerModel, FeedbackCallback withButtons) {
        try {
            // A dialog needs an activity window, so a non-activity context is swapped for the
            // tracked activity. That activity may be null, and any resulting failure is caught and
            // logged below.
            Context dialogContext = !(context instanceof Activity) ? AdSessionManager.getInstance().getActivity() : context;
            dialog = new FeedbackDialogView(dialogContext, RewardedAdWrapper.getResourceId(context, "myoffer_feedback_dialog", "style"));
            dialog.bind(withButtons, adapter, offerModel);
            dialog.show();
        } catch (Throwable e) {
            androidx.concurrent.futures.e_2.k("show feedback dialog error", e.getMessage() + ", " + RewardedAdWrapper.formatStackTrace(e.getStackTrace()));
        }
    }

    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Passed to the dialog's bind along with the adapter and offer.
     */
    public interface FeedbackCallback {
        void onDismiss();

        void onSubmit();
    }
}
