/*
 * Binds the previous_consultant_view layout, which exposes no child views, so the binding holds
 * only its LinearLayout root. inflate builds the tree and bind wraps it after a null check.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordarex.castro.R;

public final class PreviousConsultantViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PreviousConsultantViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousConsultantViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousConsultantViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root instead of the parent.
    View root = inflater.inflate(R.layout.previous_consultant_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviousConsultantViewBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is what rejects a null root. Casting null would
    // otherwise succeed, and getRoot would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PreviousConsultantViewBinding((LinearLayout) rootView);
  }
}
