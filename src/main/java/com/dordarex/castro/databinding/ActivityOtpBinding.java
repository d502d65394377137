/*
 * Gives typed, non-null access to the views of the code-entry screen. Every instance comes from
 * bind, reached directly or after inflate. bind checks eight ids in turn and throws for the first
 * missing one, so every field is set once and is never null.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

/**
 * Holds the views of the activity_otp layout: the code fields with their labels, the verify button
 * with its spinner, the resend link and its countdown.
 */
public final class ActivityOtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain EditTexts rather than TextInputLayouts, so the two codes are read straight from
   * emailPinView and firstPinView.
   */
  @NonNull
  public final EditText emailPinView;

  @NonNull
  public final EditText firstPinView;

  @NonNull
  public final ProgressBar loading;

  /**
   * otpTimer and resendOtp are separate TextViews, so the countdown text and the resend link can
   * be shown or hidden on their own.
   */
  @NonNull
  public final TextView otpTimer;

  @NonNull
  public final TextView resendOtp;

  @NonNull
  public final TextView textOtpEmail;

  @NonNull
  public final TextView textOtpSms;

  @NonNull
  public final Button verifyOtp;

  /**
   * Private constructor; bind supplies every argument only after that argument's lookup succeeded.
   */
  private ActivityOtpBinding(@NonNull LinearLayout rootView, @NonNull EditText emailPinView,
      @NonNull EditText firstPinView, @NonNull ProgressBar loading, @NonNull TextView otpTimer,
      @NonNull TextView resendOtp, @NonNull TextView textOtpEmail, @NonNull TextView textOtpSms,
      @NonNull Button verifyOtp) {
    this.rootView = rootView;
    this.emailPinView = emailPinView;
    this.firstPinView = firstPinView;
    this.loading = loading;
    this.otpTimer = otpTimer;
    this.resendOtp = resendOtp;
    this.textOtpEmail = textOtpEmail;
    this.textOtpSms = textOtpSms;
    this.verifyOtp = verifyOtp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false inflates the layout free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's root even when a parent is given,
    // and that parent's layout params still apply. addView attaches it only on request.
    View root = inflater.inflate(R.layout.activity_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtpBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // Lookup order is alphabetical by id name, starting with emailPinView, so that view is
    // reported first when several are missing.
    missingId: {
      id = R.id.emailPinView;
      EditText emailPinView = ViewBindings.findChildViewById(rootView, id);
      if (emailPinView == null) {
        break missingId;
      }

      id = R.id.firstPinView;
      EditText firstPinView = ViewBindings.findChildViewById(rootView, id);
      if (firstPinView == null) {
        break missingId;
      }

      // R.id.loading is shared with activity_login. Each binding searches only under its own root,
      // so the ids do not clash.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.otp_timer;
      TextView otpTimer = ViewBindings.findChildViewById(rootView, id);
      if (otpTimer == null) {
        break missingId;
      }

      id = R.id.resend_otp;
      TextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.text_otp_email;
      TextView textOtpEmail = ViewBindings.findChildViewById(rootView, id);
      if (textOtpEmail == null) {
        break missingId;
      }

      id = R.id.text_otp_sms;
      TextView textOtpSms = ViewBindings.findChildViewById(rootView, id);
      if (textOtpSms == null) {
        break missingId;
      }

      id = R.id.verify_otp;
      Button verifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (verifyOtp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityOtpBinding((LinearLayout) rootView, emailPinView, firstPinView, loading,
          otpTimer, resendOtp, textOtpEmail, textOtpSms, verifyOtp);
    }
    // id still holds the id whose lookup failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
