/*
 * Binds the rechare_offer_dialog layout, a LinearLayout root with two required children:
 * btnRechargeNow, typed as a TextView, and the ImageView rechargeBanner. inflate builds the tree
 * and delegates to bind, which checks both ids in order and throws naming the first one absent.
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

public final class RechareOfferDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRechargeNow;

  @NonNull
  public final ImageView rechargeBanner;

  private RechareOfferDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRechargeNow, @NonNull ImageView rechargeBanner) {
    this.rootView = rootView;
    this.btnRechargeNow = btnRechargeNow;
    this.rechargeBanner = rechargeBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechareOfferDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechareOfferDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the dialog's root itself, which bind needs;
    // attachment is done below only on request.
    View root = inflater.inflate(R.layout.rechare_offer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechareOfferDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.btn_recharge_now;
      // This is typed as TextView, so the view under btn_recharge_now may be a TextView or any
      // subclass of it, such as Button.
      TextView btnRechargeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnRechargeNow == null) {
        break missingId;
      }

      id = R.id.recharge_banner;
      ImageView rechargeBanner = ViewBindings.findChildViewById(rootView, id);
      if (rechargeBanner == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast needs a LinearLayout root.
      return new RechareOfferDialogBinding((LinearLayout) rootView, btnRechargeNow, rechargeBanner);
    }
    // id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
