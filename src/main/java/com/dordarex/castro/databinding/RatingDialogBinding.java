/*
 * Gives typed access to seven children of the rating_dialog layout under a LinearLayout root: a
 * RatingBar, a Material TextInputLayout, three TextViews and two Buttons. inflate builds the tree
 * and passes its root to bind, and bind can also be called on a view inflated elsewhere. bind
 * looks the children up in a fixed order and breaks out on the first miss, so either every field
 * is set or a NullPointerException names the missing id. The ids feedback_text,
 * rating_dialog_subtitle, rating_dialog_title, rating_skip and rating_submit are also the ones
 * OtherLocationDialogBinding requires.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.textfield.TextInputLayout;

public final class RatingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout feedbackText;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingDescriptionTxt;

  @NonNull
  public final TextView ratingDialogSubtitle;

  @NonNull
  public final TextView ratingDialogTitle;

  @NonNull
  public final Button ratingSkip;

  @NonNull
  public final Button ratingSubmit;

  private RatingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout feedbackText, @NonNull RatingBar ratingBar,
      @NonNull TextView ratingDescriptionTxt, @NonNull TextView ratingDialogSubtitle,
      @NonNull TextView ratingDialogTitle, @NonNull Button ratingSkip,
      @NonNull Button ratingSubmit) {
    this.rootView = rootView;
    this.feedbackText = feedbackText;
    this.ratingBar = ratingBar;
    this.ratingDescriptionTxt = ratingDescriptionTxt;
    this.ratingDialogSubtitle = ratingDialogSubtitle;
    this.ratingDialogTitle = ratingDialogTitle;
    this.ratingSkip = ratingSkip;
    this.ratingSubmit = ratingSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return the parent and bind
    // would cast the wrong view.
    View root = inflater.inflate(R.layout.rating_dialog, parent, false);
    if (attachToParent) {
      // Manual attachment replaces the inflater's own and requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // If feedback_text and ratingBar are both missing, only feedback_text is reported, since the
      // block exits on the first null.
      id = R.id.feedback_text;
      TextInputLayout feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      // A view under this id that is not a RatingBar fails the assignment with ClassCastException.
      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_description_txt;
      TextView ratingDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (ratingDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.rating_dialog_subtitle;
      TextView ratingDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.rating_dialog_title;
      TextView ratingDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingDialogTitle == null) {
        break missingId;
      }

      id = R.id.rating_skip;
      Button ratingSkip = ViewBindings.findChildViewById(rootView, id);
      if (ratingSkip == null) {
        break missingId;
      }

      id = R.id.rating_submit;
      Button ratingSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ratingSubmit == null) {
        break missingId;
      }

      // The cast assumes rating_dialog's root element is a LinearLayout.
      return new RatingDialogBinding((LinearLayout) rootView, feedbackText, ratingBar,
          ratingDescriptionTxt, ratingDialogSubtitle, ratingDialogTitle, ratingSkip, ratingSubmit);
    }
    // id still holds the lookup that broke out, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
