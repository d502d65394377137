/*
 * Wraps the our_astrologer layout, a LinearLayout root that must hold a RecyclerView with id
 * astro_list_home. inflate produces the view tree and bind checks that one child, so a returned
 * binding always carries a non-null RecyclerView.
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

public final class OurAstrologerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView astroListHome;

  private OurAstrologerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView astroListHome) {
    this.rootView = rootView;
    this.astroListHome = astroListHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OurAstrologerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OurAstrologerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.our_astrologer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OurAstrologerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.astro_list_home;
      // findChildViewById searches among rootView's descendants for the id; null here means the
      // layout lacks the list.
      RecyclerView astroListHome = ViewBindings.findChildViewById(rootView, id);
      if (astroListHome == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new OurAstrologerBinding((LinearLayout) rootView, astroListHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
