/*
 * Binds the categories block and exposes its single RecyclerView. Because there is only one
 * lookup, bind either returns a binding holding the LinearLayout root and rv_home_cat, or throws
 * naming rv_home_cat.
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

/**
 * Binds R.layout.home_categories, included in fragment_home as home_cat_main.
 */
public final class HomeCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHomeCat;

  private HomeCategoriesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvHomeCat) {
    this.rootView = rootView;
    this.rvHomeCat = rvHomeCat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.home_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCategoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_home_cat;
      RecyclerView rvHomeCat = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeCat == null) {
        break missingId;
      }

      // Exceptions from this bind propagate out of FragmentHomeBinding.bind unchanged, so a
      // failure while binding the home screen may originate here.
      return new HomeCategoriesBinding((LinearLayout) rootView, rvHomeCat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
