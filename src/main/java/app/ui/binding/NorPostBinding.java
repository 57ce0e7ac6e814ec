/*
 * Gives typed, final references to the root and seventeen child views of item_nor_post_default,
 * resolved once so that a post row can be filled without further lookups. The inflate overloads
 * all lead to the three-argument form, which inflates the layout and hands the new root to bind.
 * bind looks up each child by id, requires every one to be present, and only then calls the
 * constructor. A caller that already holds an inflated view can call bind directly and skip
 * inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.gallatra.android.novanews.widget.CoverImageView;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.widget.NewListItemTopView;
import com.gallatra.android.novanews.widget.interaction.InteractionHotCommentView;
import com.gallatra.android.novanews.widget.post.QuoteNewsView;
import com.gallatra.android.novanews.widget.post.QuoteVideoView;

/** Binding for item_nor_post_default: the ConstraintLayout root and the views that its callers read. */
public final class NorPostBinding implements ViewBinding {
  /**
   * The inflated root. bind casts the passed view to ConstraintLayout, so a root of another type
   * fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NewListItemTopView postHeader;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final RecyclerView rvSubjects;

  @NonNull
  public final LinearLayout cardListImgContent;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final TextView tvMoreImg;

  @NonNull
  public final ConstraintLayout clQuote;

  @NonNull
  public final QuoteNewsView viewQuoteNews;

  @NonNull
  public final QuoteVideoView viewQuoteVideo;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final TextView dot;

  @NonNull
  public final AppCompatImageView icLocation;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final InteractionHotCommentView contentDataView;

  /** The post's pictures, laid out as tiles (dispatch3.CallbackRunnable). */
  @NonNull
  public final CoverImageView coverImage;

  public NorPostBinding(@NonNull ConstraintLayout rootView, @NonNull NewListItemTopView postHeader, @NonNull TextView tvContent, @NonNull TextView tvSubjectName, @NonNull RecyclerView rvSubjects, @NonNull LinearLayout cardListImgContent, @NonNull LinearLayout imageContainer, @NonNull TextView tvMoreImg, @NonNull ConstraintLayout clQuote, @NonNull QuoteNewsView viewQuoteNews, @NonNull QuoteVideoView viewQuoteVideo, @NonNull AppCompatImageView ivClose, @NonNull TextView tvPublish, @NonNull TextView dot, @NonNull AppCompatImageView icLocation, @NonNull TextView cityName, @NonNull InteractionHotCommentView contentDataView, @NonNull CoverImageView coverImage) {
    this.rootView = rootView;
    this.postHeader = postHeader;
    this.tvContent = tvContent;
    this.tvSubjectName = tvSubjectName;
    this.rvSubjects = rvSubjects;
    this.cardListImgContent = cardListImgContent;
    this.imageContainer = imageContainer;
    this.tvMoreImg = tvMoreImg;
    this.clQuote = clQuote;
    this.viewQuoteNews = viewQuoteNews;
    this.viewQuoteVideo = viewQuoteVideo;
    this.ivClose = ivClose;
    this.tvPublish = tvPublish;
    this.dot = dot;
    this.icLocation = icLocation;
    this.cityName = cityName;
    this.contentDataView = contentDataView;
    this.coverImage = coverImage;
  }

  /**
   * Returns the same ConstraintLayout stored at construction, narrowing ViewBinding's View return
   * type so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot resolve the root's layout_ attributes against a parent,
   * and the view is returned unattached.
   */
  @NonNull
  public static NorPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to resolve the root's layout params. Attaching the view is left to the
   * caller.
   */
  @NonNull
  public static NorPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static NorPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: when LayoutInflater attaches, it returns the parent
    // rather than the new view, and bind needs the item's own root.
    View root = inflater.inflate(R.layout.item_nor_post_default, parent, false);
    // Attaches by hand only when asked and a parent exists. With attachToParent true but parent
    // null, the view comes back unattached instead of failing.
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_nor_post_default; a missing view fails here, naming its id. */
  @NonNull
  public static NorPostBinding bind(@NonNull View rootView) {
    // id records which lookup is in progress so the catch block can name it. It is set to a real
    // id before anything in the try can throw, so the initial 0 never reaches getResourceName.
    int id = 0;
    try {
      // Lookups run in this order, so when several views are missing only the first one reached is
      // reported. For example, a layout lacking both tv_publish and city_name fails naming
      // tv_publish.
      id = R.id.post_header;
      // A view that exists but has a different class fails this cast with a ClassCastException,
      // which the catch below does not intercept.
      NewListItemTopView postHeader = (NewListItemTopView) ViewFinder.findChildViewById(id, rootView);
      // A null result becomes a bare NullPointerException so that the single catch below builds
      // the message. Every check that follows uses the same pattern.
      if (postHeader == null) throw new NullPointerException();
      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvContent == null) throw new NullPointerException();
      id = R.id.tv_subject_name;
      TextView tvSubjectName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSubjectName == null) throw new NullPointerException();
      id = R.id.rv_subjects;
      RecyclerView rvSubjects = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (rvSubjects == null) throw new NullPointerException();
      id = R.id.card_list_img_content;
      LinearLayout cardListImgContent = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (cardListImgContent == null) throw new NullPointerException();
      id = R.id.image_container;
      LinearLayout imageContainer = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (imageContainer == null) throw new NullPointerException();
      id = R.id.tv_more_img;
      TextView tvMoreImg = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvMoreImg == null) throw new NullPointerException();
      id = R.id.cl_quote;
      ConstraintLayout clQuote = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (clQuote == null) throw new NullPointerException();
      id = R.id.view_quote_news;
      QuoteNewsView viewQuoteNews = (QuoteNewsView) ViewFinder.findChildViewById(id, rootView);
      if (viewQuoteNews == null) throw new NullPointerException();
      id = R.id.view_quote_video;
      QuoteVideoView viewQuoteVideo = (QuoteVideoView) ViewFinder.findChildViewById(id, rootView);
      if (viewQuoteVideo == null) throw new NullPointerException();
      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivClose == null) throw new NullPointerException();
      id = R.id.tv_publish;
      TextView tvPublish = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvPublish == null) throw new NullPointerException();
      id = R.id.dot;
      TextView dot = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (dot == null) throw new NullPointerException();
      id = R.id.ic_location;
      AppCompatImageView icLocation = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (icLocation == null) throw new NullPointerException();
      id = R.id.city_name;
      TextView cityName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (cityName == null) throw new NullPointerException();
      id = R.id.content_data_view;
      InteractionHotCommentView contentDataView = (InteractionHotCommentView) ViewFinder.findChildViewById(id, rootView);
      if (contentDataView == null) throw new NullPointerException();
      id = R.id.cover_image;
      CoverImageView coverImage = (CoverImageView) ViewFinder.findChildViewById(id, rootView);
      if (coverImage == null) throw new NullPointerException();
      // All seventeen children were found non-null here, so the constructor's @NonNull contract
      // holds. Only the cast of rootView can still fail at this point.
      return new NorPostBinding((ConstraintLayout) rootView, postHeader, tvContent, tvSubjectName, rvSubjects, cardListImgContent, imageContainer, tvMoreImg, clQuote, viewQuoteNews, viewQuoteVideo, ivClose, tvPublish, dot, icLocation, cityName, contentDataView, coverImage);
    } catch (NullPointerException e) {
      // Rethrows with the resource name of the id being sought, in Resources' package:type/entry
      // form; for example, it ends in id/tv_content when that view is absent. Any other
      // NullPointerException raised inside the try is also reported under that id.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
