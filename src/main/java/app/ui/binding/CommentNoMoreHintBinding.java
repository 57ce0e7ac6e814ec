/*
 * Inflates item_comment_no_more_hint and wraps its ConstraintLayout root and line view in a
 * binding. The two-argument inflate does the lookups, and the three-argument one builds on it and
 * can add the root to the parent. A missing required child stops the whole inflate with an
 * exception, so a partial binding is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class CommentNoMoreHintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View lineView;

  public CommentNoMoreHintBinding(@NonNull ConstraintLayout rootView, @NonNull View lineView) {
    this.rootView = rootView;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentNoMoreHintBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false, so parent, which may be null, only shapes the root's layout params;
    // adding the root is left to the three-argument overload.
    View rootView = inflater.inflate(LayoutIds.item_comment_no_more_hint, parent, false);
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // that was not found.
    missingId: {
      id = ResourceIds.line;
      View lineView = ViewFinder.findChildViewById(id, rootView);
      if (lineView == null) {
        break missingId;
      }

      // more_hint must exist for inflate to succeed, though the binding keeps no field for it.
      id = ResourceIds.more_hint;
      TextView moreHint = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (moreHint == null) {
        break missingId;
      }

      return new CommentNoMoreHintBinding((ConstraintLayout) rootView, lineView);
    }
    // Reached only by a break; it turns the failing numeric ID into its resource name, so a
    // missing line view puts that view's name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The closing row, added to parent when attachToParent (CommentAdapter2). */
  @NonNull
  public static CommentNoMoreHintBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    CommentNoMoreHintBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }
}
