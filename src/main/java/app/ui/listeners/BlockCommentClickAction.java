/*
 * Logs an analytics event, then forwards the view and comment captured at construction to the
 * owning holder's onClickListener with the CLICK_SHOW_BLACK_CONTENT action, and returns Unit.
 * Because logging comes first, the event is recorded even if the listener throws.
 */
package app.ui.listeners;

import android.view.View;

import com.gallatra.android.novanews.network.rsp.comment.ReplyComment;

import app.util2.EventTracker;

import app.model.reaction.ClickAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BlockCommentClickAction implements Function0 {
    public final ReplyCommentViewHolder owner;
    public final View view;
    public final ReplyComment comment;

    public BlockCommentClickAction(ReplyCommentViewHolder replyCommentViewHolder, View view, ReplyComment replyComment) {
        this.owner = replyCommentViewHolder;
        this.view = view;
        this.comment = replyComment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ReplyCommentViewHolder owner = this.owner;
        View view = this.view;
        ReplyComment comment = this.comment;
        EventTracker.instance.logAnalyticsEvent("BlockComment_See_Click");
        owner.onClickListener.invoke(view, comment, ClickAction.CLICK_SHOW_BLACK_CONTENT);
        return Unit.INSTANCE;
    }
}
