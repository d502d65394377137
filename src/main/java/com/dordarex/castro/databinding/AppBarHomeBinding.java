/*
 * Gives typed, non-null access to the home app bar's toolbar and balance views. It is built either
 * on its own through inflate or from ActivityHomeBinding.bind on the included view. In both cases
 * bind checks ll_current_balance, toolbar and tv_balance in that order.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

/**
 * Binds R.layout.app_bar_home, included in activity_home as app_bar_home. The nav host in the
 * included content_home has no field: HomeActivity finds it by id.
 */
public final class AppBarHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCurrentBalance;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBalance;

  private AppBarHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCurrentBalance,
      @NonNull Toolbar toolbar, @NonNull TextView tvBalance) {
    this.rootView = rootView;
    this.llCurrentBalance = llCurrentBalance;
    this.toolbar = toolbar;
    this.tvBalance = tvBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarHomeBinding bind(@NonNull View rootView) {
    // Each step stores its id before searching, so a miss breaks out with that id still set for
    // the message.
    int id;
    missingId: {
      id = R.id.ll_current_balance;
      LinearLayout llCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentBalance == null) {
        break missingId;
      }

      // Searched only under this app bar's root, so toolbar ids in other layouts do not interfere.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      // The cast requires the included layout's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new AppBarHomeBinding((LinearLayout) rootView, llCurrentBalance, toolbar, tvBalance);
    }
    // When this is called from ActivityHomeBinding, the exception passes up through that bind and
    // names the inner id rather than app_bar_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
