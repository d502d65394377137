/*
 * Binds the testimonial_row layout, whose CardView root holds a CircleImageView and three
 * TextViews. inflate builds the tree and bind resolves those four children by id. bind returns a
 * holder once all four are found and throws NullPointerException naming the first one that is
 * absent.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TestimonialRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleImageView ivTesti;

  @NonNull
  public final TextView tvTestiDesc;

  @NonNull
  public final TextView tvTestiLoc;

  @NonNull
  public final TextView tvTestiName;

  private TestimonialRowBinding(@NonNull CardView rootView, @NonNull CircleImageView ivTesti,
      @NonNull TextView tvTestiDesc, @NonNull TextView tvTestiLoc, @NonNull TextView tvTestiName) {
    this.rootView = rootView;
    this.ivTesti = ivTesti;
    this.tvTestiDesc = tvTestiDesc;
    this.tvTestiLoc = tvTestiLoc;
    this.tvTestiName = tvTestiName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TestimonialRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestimonialRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below; a null parent with attachToParent true makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.testimonial_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestimonialRowBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // The order iv_testi, tv_testi_desc, tv_testi_loc, tv_testi_name decides which id the
    // exception reports when more than one is missing.
    missingId: {
      id = R.id.iv_testi;
      // The generic lookup is cast to CircleImageView on assignment, so a view of another class
      // under this id raises ClassCastException rather than yielding null.
      CircleImageView ivTesti = ViewBindings.findChildViewById(rootView, id);
      if (ivTesti == null) {
        break missingId;
      }

      id = R.id.tv_testi_desc;
      TextView tvTestiDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTestiDesc == null) {
        break missingId;
      }

      id = R.id.tv_testi_loc;
      TextView tvTestiLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvTestiLoc == null) {
        break missingId;
      }

      id = R.id.tv_testi_name;
      TextView tvTestiName = ViewBindings.findChildViewById(rootView, id);
      if (tvTestiName == null) {
        break missingId;
      }

      // Expects a CardView root; another root type throws ClassCastException here.
      return new TestimonialRowBinding((CardView) rootView, ivTesti, tvTestiDesc, tvTestiLoc,
          tvTestiName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
