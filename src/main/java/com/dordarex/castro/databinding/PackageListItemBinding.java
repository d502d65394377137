/*
 * Holds typed references to six children of the package_list_item layout: five TextViews and a
 * nested FrameLayout, all under a FrameLayout root. Both inflate overloads create the tree and end
 * in bind, which resolves the children in a fixed order and throws on the first id it cannot find.
 * Every lookup must succeed before the constructor runs, so no field of a built binding is null.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

public final class PackageListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView getsText;

  @NonNull
  public final TextView packageAmountTv;

  @NonNull
  public final TextView packageCrossAmountTv;

  @NonNull
  public final TextView packageNameTv;

  /**
   * ribbonFrame is a FrameLayout inside the root, distinct from the root FrameLayout returned by
   * getRoot.
   */
  @NonNull
  public final FrameLayout ribbonFrame;

  @NonNull
  public final TextView ribbonText;

  private PackageListItemBinding(@NonNull FrameLayout rootView, @NonNull TextView getsText,
      @NonNull TextView packageAmountTv, @NonNull TextView packageCrossAmountTv,
      @NonNull TextView packageNameTv, @NonNull FrameLayout ribbonFrame,
      @NonNull TextView ribbonText) {
    this.rootView = rootView;
    this.getsText = getsText;
    this.packageAmountTv = packageAmountTv;
    this.packageCrossAmountTv = packageCrossAmountTv;
    this.packageNameTv = packageNameTv;
    this.ribbonFrame = ribbonFrame;
    this.ribbonText = ribbonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item's own root, which bind casts; the parent argument only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.package_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // The first of the six lookups to return null ends the block, and its id is the one
      // reported.
      id = R.id.getsText;
      TextView getsText = ViewBindings.findChildViewById(rootView, id);
      if (getsText == null) {
        break missingId;
      }

      id = R.id.package_amount_tv;
      TextView packageAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (packageAmountTv == null) {
        break missingId;
      }

      id = R.id.package_cross_amount_tv;
      TextView packageCrossAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (packageCrossAmountTv == null) {
        break missingId;
      }

      id = R.id.package_name_tv;
      TextView packageNameTv = ViewBindings.findChildViewById(rootView, id);
      if (packageNameTv == null) {
        break missingId;
      }

      id = R.id.ribbonFrame;
      // This is typed as FrameLayout, so a view of another type under this id fails the assignment
      // with ClassCastException.
      FrameLayout ribbonFrame = ViewBindings.findChildViewById(rootView, id);
      if (ribbonFrame == null) {
        break missingId;
      }

      id = R.id.ribbonText;
      TextView ribbonText = ViewBindings.findChildViewById(rootView, id);
      if (ribbonText == null) {
        break missingId;
      }

      return new PackageListItemBinding((FrameLayout) rootView, getsText, packageAmountTv,
          packageCrossAmountTv, packageNameTv, ribbonFrame, ribbonText);
    }
    // Only reached via a break; id names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
