/*
 * Wraps the top_consultants_view layout, whose LinearLayout root is the only view held; no child
 * views are looked up.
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

public final class TopConsultantsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TopConsultantsViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopConsultantsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopConsultantsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.top_consultants_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopConsultantsViewBinding bind(@NonNull View rootView) {
    // With no children to find, this explicit null check is the only validation, since @NonNull
    // alone is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for a root that is not a LinearLayout.
    return new TopConsultantsViewBinding((LinearLayout) rootView);
  }
}
