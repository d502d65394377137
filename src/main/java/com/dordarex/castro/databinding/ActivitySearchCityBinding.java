/*
 * Gives typed, non-null access to the city search screen's views. bind looks up citySearch,
 * rv_cities and toolbar in that order and throws for the first one missing. Only then is the
 * private constructor called, so a caller never sees a partial binding.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

/**
 * Holds the views of the activity_search_city layout: the toolbar, the AppCompat search field and
 * the city list.
 */
public final class ActivitySearchCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the AppCompat SearchView, not android.widget.SearchView. A view of the other class
   * under citySearch would make the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SearchView citySearch;

  @NonNull
  public final RecyclerView rvCities;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySearchCityBinding(@NonNull LinearLayout rootView, @NonNull SearchView citySearch,
      @NonNull RecyclerView rvCities, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.citySearch = citySearch;
    this.rvCities = rvCities;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root. addView then attaches it only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.citySearch;
      SearchView citySearch = ViewBindings.findChildViewById(rootView, id);
      if (citySearch == null) {
        break missingId;
      }

      id = R.id.rv_cities;
      RecyclerView rvCities = ViewBindings.findChildViewById(rootView, id);
      if (rvCities == null) {
        break missingId;
      }

      // R.id.toolbar is also used in activity_chat_intake and app_bar_home; the search stays under
      // this rootView.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySearchCityBinding((LinearLayout) rootView, citySearch, rvCities, toolbar);
    }
    // The id left from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
