/*
 * Holds the views of the news detail's last row as fields set once by the constructor: source
 * text, five ivX and tvX pairs, five label texts, a tags RecyclerView, a nested comments binding
 * and an InteractionCommentView. The class looks up no views itself, so the constructor's caller
 * must pass every one. The two getters return existing fields under other names, so each name pair
 * refers to one object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.gallatra.android.novanews.widget.interaction.InteractionCommentView;

/** Binding for item_news_last_paragraph_content: the news detail's last row (source, reactions, tags, comments). */
public final class NewsLastParagraphBinding implements ViewBinding {
  /**
   * Private, unlike the children, so it is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull public final TextView actionSource;
  @NonNull public final View actionSourceFlg;
  @NonNull public final InteractionCommentView interactionView;
  /**
   * The iv and tv fields share the suffixes Angry, Happy, Like, Surprise and Sweat. The label
   * fields use a different set that includes Interest and NoInterest, so labels do not pair one to
   * one with icons.
   */
  @NonNull public final AppCompatImageView ivAngry;
  @NonNull public final AppCompatImageView ivHappy;
  @NonNull public final AppCompatImageView ivLike;
  @NonNull public final AppCompatImageView ivSurprise;
  @NonNull public final AppCompatImageView ivSweat;
  @NonNull public final TextView labelAngry;
  @NonNull public final TextView labelInterest;
  @NonNull public final TextView labelLike;
  @NonNull public final TextView labelNoInterest;
  @NonNull public final TextView labelSurprise;
  /**
   * A nested binding rather than a view, so its views are reached through that binding's own
   * fields; getCommentHeader returns this same object.
   */
  @NonNull public final CommentsLayoutBinding layoutComments;
  @NonNull public final TextView moreContent;
  @NonNull public final RecyclerView tags;
  @NonNull public final TextView tvAngry;
  @NonNull public final TextView tvHappy;
  @NonNull public final TextView tvLike;
  @NonNull public final TextView tvSurprise;
  @NonNull public final TextView tvSweat;

  /**
   * Stores each argument by reference in the matching field, with no copy and no null check.
   */
  public NewsLastParagraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionSource,
      @NonNull View actionSourceFlg,
      @NonNull InteractionCommentView interactionView,
      @NonNull AppCompatImageView ivAngry,
      @NonNull AppCompatImageView ivHappy,
      @NonNull AppCompatImageView ivLike,
      @NonNull AppCompatImageView ivSurprise,
      @NonNull AppCompatImageView ivSweat,
      @NonNull TextView labelAngry,
      @NonNull TextView labelInterest,
      @NonNull TextView labelLike,
      @NonNull TextView labelNoInterest,
      @NonNull TextView labelSurprise,
      @NonNull CommentsLayoutBinding layoutComments,
      @NonNull TextView moreContent,
      @NonNull RecyclerView tags,
      @NonNull TextView tvAngry,
      @NonNull TextView tvHappy,
      @NonNull TextView tvLike,
      @NonNull TextView tvSurprise,
      @NonNull TextView tvSweat) {
    this.rootView = rootView;
    this.actionSource = actionSource;
    this.actionSourceFlg = actionSourceFlg;
    this.interactionView = interactionView;
    this.ivAngry = ivAngry;
    this.ivHappy = ivHappy;
    this.ivLike = ivLike;
    this.ivSurprise = ivSurprise;
    this.ivSweat = ivSweat;
    this.labelAngry = labelAngry;
    this.labelInterest = labelInterest;
    this.labelLike = labelLike;
    this.labelNoInterest = labelNoInterest;
    this.labelSurprise = labelSurprise;
    this.layoutComments = layoutComments;
    this.moreContent = moreContent;
    this.tags = tags;
    this.tvAngry = tvAngry;
    this.tvHappy = tvHappy;
    this.tvLike = tvLike;
    this.tvSurprise = tvSurprise;
    this.tvSweat = tvSweat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The comments block, as the row's holder names it. */
  @NonNull
  public CommentsLayoutBinding getCommentHeader() {
    return layoutComments;
  }

  /** The interaction bar, as the row's holder names it. */
  @NonNull
  public InteractionCommentView getActionBar() {
    // Returns interactionView itself, not a copy and not a fresh lookup.
    return interactionView;
  }
}
