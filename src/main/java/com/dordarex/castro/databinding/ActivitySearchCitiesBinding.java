/*
 * Gives typed, non-null access to the views of the activity_search_cities layout, whose root is a
 * LinearLayout. inflate builds the tree from R.layout.activity_search_cities and passes its root
 * to bind. bind looks up each named child by id in field order and creates an instance through the
 * private constructor. The first id that cannot be found is reported in a NullPointerException,
 * and nothing is built.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySearchCitiesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming root to LinearLayout, so the layout's outermost
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RelativeLayout btnOtherLocation;

  @NonNull
  public final RecyclerView citiesRv;

  @NonNull
  public final ImageView crossButton;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so fields are only ever filled by bind after each lookup returned a view.
   */
  private ActivitySearchCitiesBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull RelativeLayout btnOtherLocation, @NonNull RecyclerView citiesRv,
      @NonNull ImageView crossButton, @NonNull ProgressBar progressbar,
      @NonNull EditText searchEditText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnOtherLocation = btnOtherLocation;
    this.citiesRv = citiesRv;
    this.crossButton = crossButton;
    this.progressbar = progressbar;
    this.searchEditText = searchEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's root, not the parent;
    // if attachToParent is true, parent must not be null because it is used directly.
    View root = inflater.inflate(R.layout.activity_search_cities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCitiesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, leaving id at the view that was missing; the
    // block returns only when all lookups succeed.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_other_location;
      RelativeLayout btnOtherLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherLocation == null) {
        break missingId;
      }

      id = R.id.cities_rv;
      RecyclerView citiesRv = ViewBindings.findChildViewById(rootView, id);
      if (citiesRv == null) {
        break missingId;
      }

      id = R.id.crossButton;
      ImageView crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a layout with a root of the wrong
      // type and all ids present fails here with ClassCastException.
      return new ActivitySearchCitiesBinding((LinearLayout) rootView, appBar, btnOtherLocation,
          citiesRv, crossButton, progressbar, searchEditText, toolbar);
    }
    // Converts the id left by the failed lookup into its resource name, so the thrown message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
