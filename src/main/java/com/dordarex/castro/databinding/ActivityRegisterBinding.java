/*
 * Gives typed, non-null access to the views of the activity_register layout, whose root is a
 * ScrollView. inflate builds the tree from R.layout.activity_register and passes it to bind, which
 * looks up each named child by id and builds an instance through the private constructor. The
 * container field and the root are the same ScrollView object. Any id that is not found makes bind
 * throw a NullPointerException naming that id; apart from the root cast, no other check is made.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Holds the same object as container; both come from one cast of the view passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView auttoCompleteTextview;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Because this is the root, it is never null and needs no id lookup, so it can never be the view
   * named in the missing-view message.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final ProgressBar loadingReg;

  @NonNull
  public final Button newUserSign;

  @NonNull
  public final TextInputLayout regConfPassword;

  @NonNull
  public final TextInputLayout regEmail;

  @NonNull
  public final TextInputLayout regLanguage;

  @NonNull
  public final TextInputLayout regName;

  @NonNull
  public final TextInputLayout regPassword;

  @NonNull
  public final TextInputLayout regPhone;

  @NonNull
  public final CheckBox tncCheck;

  @NonNull
  public final TextView tncText;

  /**
   * Private, so instances exist only after bind has checked every looked-up view for null.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView auttoCompleteTextview, @NonNull ChipGroup chipGroup,
      @NonNull ScrollView container, @NonNull ProgressBar loadingReg, @NonNull Button newUserSign,
      @NonNull TextInputLayout regConfPassword, @NonNull TextInputLayout regEmail,
      @NonNull TextInputLayout regLanguage, @NonNull TextInputLayout regName,
      @NonNull TextInputLayout regPassword, @NonNull TextInputLayout regPhone,
      @NonNull CheckBox tncCheck, @NonNull TextView tncText) {
    this.rootView = rootView;
    this.auttoCompleteTextview = auttoCompleteTextview;
    this.chipGroup = chipGroup;
    this.container = container;
    this.loadingReg = loadingReg;
    this.newUserSign = newUserSign;
    this.regConfPassword = regConfPassword;
    this.regEmail = regEmail;
    this.regLanguage = regLanguage;
    this.regName = regName;
    this.regPassword = regPassword;
    this.regPhone = regPhone;
    this.tncCheck = tncCheck;
    this.tncText = tncText;
  }

  /**
   * Returns the ScrollView root, the view to hand to setContentView or to add to a parent.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back, and parent only contributes
    // layout params; a true attachToParent with a null parent fails on the addView call below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The caller owns the view tree; the returned object keeps only references into it and builds
   * nothing new.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the code after this block with id still set to the view that was
    // missing; falling through to the end of the block never happens, because it ends in a return.
    missingId: {
      id = R.id.autto_complete_textview;
      AutoCompleteTextView auttoCompleteTextview = ViewBindings.findChildViewById(rootView, id);
      if (auttoCompleteTextview == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // The container is the root view itself.
      ScrollView container = (ScrollView) rootView;

      // The root has already been cast to ScrollView above, so a root of another type throws
      // ClassCastException here, before any later lookup, even if a later id is also missing.
      id = R.id.loading_reg;
      ProgressBar loadingReg = ViewBindings.findChildViewById(rootView, id);
      if (loadingReg == null) {
        break missingId;
      }

      id = R.id.new_user_sign;
      Button newUserSign = ViewBindings.findChildViewById(rootView, id);
      if (newUserSign == null) {
        break missingId;
      }

      id = R.id.reg_conf_password;
      TextInputLayout regConfPassword = ViewBindings.findChildViewById(rootView, id);
      if (regConfPassword == null) {
        break missingId;
      }

      id = R.id.reg_email;
      TextInputLayout regEmail = ViewBindings.findChildViewById(rootView, id);
      if (regEmail == null) {
        break missingId;
      }

      id = R.id.reg_language;
      TextInputLayout regLanguage = ViewBindings.findChildViewById(rootView, id);
      if (regLanguage == null) {
        break missingId;
      }

      id = R.id.reg_name;
      TextInputLayout regName = ViewBindings.findChildViewById(rootView, id);
      if (regName == null) {
        break missingId;
      }

      id = R.id.reg_password;
      TextInputLayout regPassword = ViewBindings.findChildViewById(rootView, id);
      if (regPassword == null) {
        break missingId;
      }

      id = R.id.reg_phone;
      TextInputLayout regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.tnc_check;
      CheckBox tncCheck = ViewBindings.findChildViewById(rootView, id);
      if (tncCheck == null) {
        break missingId;
      }

      id = R.id.tncText;
      TextView tncText = ViewBindings.findChildViewById(rootView, id);
      if (tncText == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter while container already holds it, so
      // both fields refer to one ScrollView.
      return new ActivityRegisterBinding((ScrollView) rootView, auttoCompleteTextview, chipGroup,
          container, loadingReg, newUserSign, regConfPassword, regEmail, regLanguage, regName,
          regPassword, regPhone, tncCheck, tncText);
    }
    // The id left over from the failed lookup becomes a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
