/*
 * Holds typed references to a list screen under a FrameLayout root: a RecyclerView, a
 * SwipeRefreshLayout, a progress bar and an empty-state text view. inflate produces the tree and
 * delegates to bind. bind resolves the four ids in order and throws at the first missing one, so a
 * returned instance has every field set.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

/**
 * Wraps fragment_astloger_list: a refreshable consultant list, its progress bar and empty label.
 */
public final class FragmentAstlogerListBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to FrameLayout, so binding a view of another
   * class throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView astroList;

  @NonNull
  public final ProgressBar rvProgress;

  /**
   * bind checks only that this id exists below the root, not how it is nested relative to the
   * list.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvNoItem;

  private FragmentAstlogerListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView astroList, @NonNull ProgressBar rvProgress,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvNoItem) {
    this.rootView = rootView;
    this.astroList = astroList;
    this.rvProgress = rvProgress;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvNoItem = tvNoItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAstlogerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAstlogerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The view is added only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_astloger_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAstlogerListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // Order is list, progress bar, refresh layout, empty label. For example, with the refresh
    // layout and empty label both missing, only swipeRefreshLayout is reported.
    missingId: {
      id = R.id.astro_list;
      RecyclerView astroList = ViewBindings.findChildViewById(rootView, id);
      if (astroList == null) {
        break missingId;
      }

      id = R.id.rv_progress;
      ProgressBar rvProgress = ViewBindings.findChildViewById(rootView, id);
      if (rvProgress == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_no_item;
      TextView tvNoItem = ViewBindings.findChildViewById(rootView, id);
      if (tvNoItem == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; only then is the cast to FrameLayout
      // tried.
      return new FragmentAstlogerListBinding((FrameLayout) rootView, astroList, rvProgress,
          swipeRefreshLayout, tvNoItem);
    }
    // id is the value set just before the failed lookup, turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
