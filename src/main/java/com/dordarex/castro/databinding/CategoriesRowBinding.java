/*
 * Holds typed references to the image and label of one category row under a LinearLayout root.
 * Both inflate overloads end in bind. bind finds the two children by id and throws if either is
 * absent, so both fields are non-null on any returned instance.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

/**
 * Binds R.layout.categories_row, one home category.
 */
public final class CategoriesRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so other root types fail
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView catImage;

  @NonNull
  public final TextView tvCatHome;

  private CategoriesRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView catImage,
      @NonNull TextView tvCatHome) {
    this.rootView = rootView;
    this.catImage = catImage;
    this.tvCatHome = tvCatHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the row is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoriesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so it happens only on request; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.categories_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesRowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends either in a return or in a break that leaves id set to the missing
    // view's id. With cat_image absent, tv_cat_home is never searched.
    missingId: {
      id = R.id.cat_image;
      ImageView catImage = ViewBindings.findChildViewById(rootView, id);
      if (catImage == null) {
        break missingId;
      }

      id = R.id.tv_cat_home;
      TextView tvCatHome = ViewBindings.findChildViewById(rootView, id);
      if (tvCatHome == null) {
        break missingId;
      }

      return new CategoriesRowBinding((LinearLayout) rootView, catImage, tvCatHome);
    }
    // The numeric id is converted to its resource name, so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
