/*
 * Holds typed references to the views of one comment row under a LinearLayout root: a circular
 * photo, a rating bar and two text views. Callers either inflate the layout, which always ends in
 * bind, or call bind on a view they already have. bind looks up each child by id and throws at the
 * first one it cannot find, so every public field is non-null once an instance exists.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Wraps astrolger_comment_row: one review with its author, photo and stars.
 */
public final class AstrolgerCommentRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so a root of any other
   * class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView astrologerImage;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvAstComment;

  @NonNull
  public final TextView tvAstName;

  private AstrolgerCommentRowBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView astrologerImage, @NonNull RatingBar ratingBar,
      @NonNull TextView tvAstComment, @NonNull TextView tvAstName) {
    this.rootView = rootView;
    this.astrologerImage = astrologerImage;
    this.ratingBar = ratingBar;
    this.tvAstComment = tvAstComment;
    this.tvAstName = tvAstName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AstrolgerCommentRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AstrolgerCommentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the inflater build layout params from the parent;
    // the view is added only when attachToParent is true, and then parent must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.astrolger_comment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AstrolgerCommentRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.astrologer_image;
      CircleImageView astrologerImage = ViewBindings.findChildViewById(rootView, id);
      if (astrologerImage == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tv_ast_comment;
      TextView tvAstComment = ViewBindings.findChildViewById(rootView, id);
      if (tvAstComment == null) {
        break missingId;
      }

      id = R.id.tv_ast_name;
      TextView tvAstName = ViewBindings.findChildViewById(rootView, id);
      if (tvAstName == null) {
        break missingId;
      }

      // Reached only when all four lookups return a view.
      return new AstrolgerCommentRowBinding((LinearLayout) rootView, astrologerImage, ratingBar,
          tvAstComment, tvAstName);
    }
    // id still holds the last id tried. For example, with tv_ast_comment absent, the message names
    // tv_ast_comment and tv_ast_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
