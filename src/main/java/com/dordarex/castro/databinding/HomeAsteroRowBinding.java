/*
 * Holds typed references to the six views of one home list row. The row layout is inflated and its
 * root handed to bind. bind searches only beneath that root, so ids such as astrologer_image that
 * other row layouts reuse do not collide, and it casts the root to LinearLayout. All fields are
 * final, so one instance always maps one inflated row.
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
 * Binds R.layout.home_astero_row, one consultant of the home list.
 */
public final class HomeAsteroRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView astrologerImage;

  @NonNull
  public final ImageView onlineOfflineStatus;

  @NonNull
  public final TextView tvCrossCharges;

  @NonNull
  public final TextView tvHomeAstCharges;

  @NonNull
  public final TextView tvHomeAstName;

  @NonNull
  public final TextView tvHomeAstServices;

  private HomeAsteroRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView astrologerImage,
      @NonNull ImageView onlineOfflineStatus, @NonNull TextView tvCrossCharges,
      @NonNull TextView tvHomeAstCharges, @NonNull TextView tvHomeAstName,
      @NonNull TextView tvHomeAstServices) {
    this.rootView = rootView;
    this.astrologerImage = astrologerImage;
    this.onlineOfflineStatus = onlineOfflineStatus;
    this.tvCrossCharges = tvCrossCharges;
    this.tvHomeAstCharges = tvHomeAstCharges;
    this.tvHomeAstName = tvHomeAstName;
    this.tvHomeAstServices = tvHomeAstServices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAsteroRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAsteroRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false returns the row root itself and still
    // takes LayoutParams from the parent. Inside a RecyclerView adapter attachToParent must stay
    // false, because RecyclerView adds rows itself.
    View root = inflater.inflate(R.layout.home_astero_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAsteroRowBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the throw below with id still naming the view that was looked
    // for.
    missingId: {
      id = R.id.astrologer_image;
      // findChildViewById is generic, so a view with this id but another class fails here with
      // ClassCastException, not with the missing-view exception.
      ImageView astrologerImage = ViewBindings.findChildViewById(rootView, id);
      if (astrologerImage == null) {
        break missingId;
      }

      id = R.id.online_offline_status;
      ImageView onlineOfflineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineOfflineStatus == null) {
        break missingId;
      }

      id = R.id.tv_cross_charges;
      TextView tvCrossCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvCrossCharges == null) {
        break missingId;
      }

      id = R.id.tv_home_ast_charges;
      TextView tvHomeAstCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeAstCharges == null) {
        break missingId;
      }

      id = R.id.tv_home_ast_name;
      TextView tvHomeAstName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeAstName == null) {
        break missingId;
      }

      id = R.id.tv_home_ast_services;
      TextView tvHomeAstServices = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeAstServices == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row layout's root is not a LinearLayout.
      return new HomeAsteroRowBinding((LinearLayout) rootView, astrologerImage, onlineOfflineStatus,
          tvCrossCharges, tvHomeAstCharges, tvHomeAstName, tvHomeAstServices);
    }
    // For example, if tv_home_ast_charges is absent, id still holds R.id.tv_home_ast_charges, the
    // message ends in :id/tv_home_ast_charges, and the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
