/*
 * Holds typed references to the views of the settings_activity layout: a LinearLayout root with
 * three TextViews and a FrameLayout. Either inflate overload creates the layout and hands its root
 * to bind. bind looks up each required child by id and builds the immutable holder, and callers
 * then reach the views through the public final fields and getRoot.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextView policyAccount;

  @NonNull
  public final FrameLayout settings;

  @NonNull
  public final TextView tncAccount;

  private SettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView deleteAccount,
      @NonNull TextView policyAccount, @NonNull FrameLayout settings,
      @NonNull TextView tncAccount) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.policyAccount = policyAccount;
    this.settings = settings;
    this.tncAccount = tncAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the inflater only uses parent for layout params and
    // attaching is done below; when attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and the first one that returns null leaves the block, so only
    // that id is reported even if several are missing.
    missingId: {
      id = R.id.delete_account;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.policy_account;
      TextView policyAccount = ViewBindings.findChildViewById(rootView, id);
      if (policyAccount == null) {
        break missingId;
      }

      id = R.id.settings;
      FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.tnc_account;
      TextView tncAccount = ViewBindings.findChildViewById(rootView, id);
      if (tncAccount == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type gives
      // ClassCastException here.
      return new SettingsActivityBinding((LinearLayout) rootView, deleteAccount, policyAccount,
          settings, tncAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
