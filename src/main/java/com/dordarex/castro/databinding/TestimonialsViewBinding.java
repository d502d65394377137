/*
 * Binds the testimonials_view layout: a LinearLayout root with one RecyclerView exposed as
 * testimonialListHome. inflate creates the tree and bind checks for the list before building the
 * holder.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

public final class TestimonialsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView testimonialListHome;

  private TestimonialsViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView testimonialListHome) {
    this.rootView = rootView;
    this.testimonialListHome = testimonialListHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestimonialsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestimonialsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation; true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.testimonials_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestimonialsViewBinding bind(@NonNull View rootView) {
    // With only one required view, the check throws directly instead of breaking out of a labelled
    // block; the message carries the resource name of testimonial_list_home.
    int id = R.id.testimonial_list_home;
    RecyclerView testimonialListHome = ViewBindings.findChildViewById(rootView, id);
    if (testimonialListHome == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // ClassCastException here if the root is not a LinearLayout.
    return new TestimonialsViewBinding((LinearLayout) rootView, testimonialListHome);
  }
}
