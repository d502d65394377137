/*
 * Gives typed access to five children of the nav_header_home layout under a LinearLayout root: an
 * ImageButton, three TextViews and a CircleImageView from the hdodenhof library. Views come either
 * from inflate, which builds the tree and delegates to bind, or straight from bind on a view that
 * already exists. bind resolves the children one by one and fails fast on the first one missing,
 * so a binding is only built with every field set.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavHeaderHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton editProfile;

  @NonNull
  public final TextView headerBalance;

  @NonNull
  public final TextView headerMobileNum;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final CircleImageView imageView;

  private NavHeaderHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageButton editProfile,
      @NonNull TextView headerBalance, @NonNull TextView headerMobileNum,
      @NonNull TextView headerTitle, @NonNull CircleImageView imageView) {
    this.rootView = rootView;
    this.editProfile = editProfile;
    this.headerBalance = headerBalance;
    this.headerMobileNum = headerMobileNum;
    this.headerTitle = headerTitle;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller decides later where the header's root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root itself, which is what bind
    // casts; any parent only supplies layout params.
    View root = inflater.inflate(R.layout.nav_header_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookup order decides which id the exception names: with both edit_profile and header_title
      // absent, the message reports edit_profile.
      id = R.id.edit_profile;
      ImageButton editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.header_balance;
      TextView headerBalance = ViewBindings.findChildViewById(rootView, id);
      if (headerBalance == null) {
        break missingId;
      }

      id = R.id.header_mobile_num;
      TextView headerMobileNum = ViewBindings.findChildViewById(rootView, id);
      if (headerMobileNum == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.imageView;
      CircleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires nav_header_home's root element to be a LinearLayout.
      return new NavHeaderHomeBinding((LinearLayout) rootView, editProfile, headerBalance,
          headerMobileNum, headerTitle, imageView);
    }
    // id holds the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
