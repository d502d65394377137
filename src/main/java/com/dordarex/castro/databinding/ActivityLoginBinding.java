/*
 * Gives typed, non-null access to the views of the login screen. inflate and bind both end in
 * bind, which looks up seven ids in a fixed order. It either passes every view to the private
 * constructor or throws for the first one absent, so a caller never holds a partly bound instance.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Holds the views of the activity_login layout: the country picker, the mobile or e-mail field,
 * the sign-in button with its spinner and the skip, forgot and sign-up links.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CountryCodePicker from the com.hbb20 library; the layout must hold that class under ccp for
   * the typed lookup to work.
   */
  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final TextView forgotPass;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Button login;

  /**
   * A TextInputLayout, so the typed mobile number or e-mail sits in its inner edit text.
   */
  @NonNull
  public final TextInputLayout loginEmail;

  @NonNull
  public final TextView newUserSign;

  @NonNull
  public final TextView skipButtonLogin;

  /**
   * Private: bind is the only caller, and only after every lookup returned non-null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull CountryCodePicker ccp,
      @NonNull TextView forgotPass, @NonNull ProgressBar loading, @NonNull Button login,
      @NonNull TextInputLayout loginEmail, @NonNull TextView newUserSign,
      @NonNull TextView skipButtonLogin) {
    this.rootView = rootView;
    this.ccp = ccp;
    this.forgotPass = forgotPass;
    this.loading = loading;
    this.login = login;
    this.loginEmail = loginEmail;
    this.newUserSign = newUserSign;
    this.skipButtonLogin = skipButtonLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the layout_ attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root, not the parent. The root is
    // added afterwards only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.ccp;
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.forgot_pass;
      TextView forgotPass = ViewBindings.findChildViewById(rootView, id);
      if (forgotPass == null) {
        break missingId;
      }

      // loading is also an id in activity_otp. The search stays under this rootView, so the two
      // layouts do not mix.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_email;
      TextInputLayout loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.new_user_sign;
      TextView newUserSign = ViewBindings.findChildViewById(rootView, id);
      if (newUserSign == null) {
        break missingId;
      }

      id = R.id.skip_button_login;
      TextView skipButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (skipButtonLogin == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view that is not a
      // LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, ccp, forgotPass, loading, login,
          loginEmail, newUserSign, skipButtonLogin);
    }
    // getResourceName gives the id's full resource name for the message, for example one ending in
    // id/forgot_pass when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
