/*
 * Binds the other_location_dialog layout: a LinearLayout root with a Material TextInputLayout, two
 * TextViews and two Buttons as required children. inflate builds the view tree and defers to bind.
 * bind fetches each child by id in a fixed order and throws a NullPointerException naming the
 * first id not found. Its five child ids are the same ones RatingDialogBinding looks up, minus
 * ratingBar and rating_description_txt.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.textfield.TextInputLayout;

public final class OtherLocationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout feedbackText;

  @NonNull
  public final TextView ratingDialogSubtitle;

  @NonNull
  public final TextView ratingDialogTitle;

  @NonNull
  public final Button ratingSkip;

  @NonNull
  public final Button ratingSubmit;

  private OtherLocationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout feedbackText, @NonNull TextView ratingDialogSubtitle,
      @NonNull TextView ratingDialogTitle, @NonNull Button ratingSkip,
      @NonNull Button ratingSubmit) {
    this.rootView = rootView;
    this.feedbackText = feedbackText;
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
  public static OtherLocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; use the three-argument overload to supply a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherLocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent, so the call returns the dialog's own root;
    // attachment is then done by hand.
    View root = inflater.inflate(R.layout.other_location_dialog, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherLocationDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // feedback_text is checked first, so it is the id reported when it and later children are
      // all missing.
      id = R.id.feedback_text;
      TextInputLayout feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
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

      // Reached only after all five lookups succeed; the cast requires a LinearLayout root.
      return new OtherLocationDialogBinding((LinearLayout) rootView, feedbackText,
          ratingDialogSubtitle, ratingDialogTitle, ratingSkip, ratingSubmit);
    }
    // getResourceName turns the failing numeric id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
