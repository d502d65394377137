/*
 * Wraps the loading_row layout, a FrameLayout root that must contain the ProgressBar loadmore.
 * Callers either inflate a new row or bind an existing view, and both paths end in bind. bind
 * throws a NullPointerException carrying the id's name if the ProgressBar is absent.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

public final class LoadingRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadmore;

  private LoadingRowBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadmore) {
    this.rootView = rootView;
    this.loadmore = loadmore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root and not the parent;
    // attaching, if asked for, happens just below.
    View root = inflater.inflate(R.layout.loading_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.loadmore;
      ProgressBar loadmore = ViewBindings.findChildViewById(rootView, id);
      if (loadmore == null) {
        break missingId;
      }

      // rootView itself must be the FrameLayout, not merely contain one.
      return new LoadingRowBinding((FrameLayout) rootView, loadmore);
    }
    // Resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
