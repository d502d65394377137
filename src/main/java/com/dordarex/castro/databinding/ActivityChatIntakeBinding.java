/*
 * Gives typed, non-null access to every view of the chat-intake form. A caller gets an instance
 * only through inflate or bind, and both end in bind. bind looks up each id under the root, stops
 * at the first one not found and throws; otherwise it passes all twenty views to the private
 * constructor. The fields are final, so an instance keeps the same view objects for its whole
 * life.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the activity_chat_intake layout: the birth details, marital status,
 * occupation and topic fields, the gender choice and the request button with its spinner.
 */
public final class ActivityChatIntakeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's top LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as the edit text itself, so its text is read directly. The TextInputLayout fields
   * differ: their text sits in their inner edit text.
   */
  @NonNull
  public final TextInputEditText dobET;

  /**
   * A TextInputLayout, so the entered occupation is reached through its inner edit text, and an
   * error message can be set on the layout.
   */
  @NonNull
  public final TextInputLayout etOccupation;

  @NonNull
  public final RadioButton genderFemale;

  /**
   * The group and the two gender buttons are each bound separately, and bind fails if any one of
   * the three is absent.
   */
  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final RadioButton genderMale;

  /**
   * Bound like the rest, so the spinner must exist in the layout even while it is hidden.
   */
  @NonNull
  public final ProgressBar loadingReg;

  /**
   * An AutoCompleteTextView, typed apart from the TextInputLayout profilePobMaritalStatus, so each
   * needs its own id in the layout.
   */
  @NonNull
  public final AutoCompleteTextView maritalStatus;

  @NonNull
  public final Button newUserIntake;

  @NonNull
  public final TextInputEditText pobAddressET;

  @NonNull
  public final TextInputLayout profileDob;

  @NonNull
  public final TextInputLayout profilePobCity;

  @NonNull
  public final TextInputLayout profilePobMaritalStatus;

  @NonNull
  public final TextInputLayout profilePobPincode;

  @NonNull
  public final TextInputLayout profileTimeBirth;

  /**
   * regName, regLastName and regPhone are TextInputLayouts, so their text sits in the inner edit
   * text.
   */
  @NonNull
  public final TextInputLayout regLastName;

  @NonNull
  public final TextInputLayout regName;

  @NonNull
  public final TextInputLayout regPhone;

  /**
   * Another bare edit text, like dobET and pobAddressET.
   */
  @NonNull
  public final TextInputEditText timeOfBirthET;

  /**
   * Typed as the AppCompat Toolbar. A view of another class under that id makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputLayout topicConcern;

  /**
   * Private so that bind is the only place an instance is made, and only after it has found every
   * view. All twenty views and the root are non-null.
   */
  private ActivityChatIntakeBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText dobET, @NonNull TextInputLayout etOccupation,
      @NonNull RadioButton genderFemale, @NonNull RadioGroup genderGroup,
      @NonNull RadioButton genderMale, @NonNull ProgressBar loadingReg,
      @NonNull AutoCompleteTextView maritalStatus, @NonNull Button newUserIntake,
      @NonNull TextInputEditText pobAddressET, @NonNull TextInputLayout profileDob,
      @NonNull TextInputLayout profilePobCity, @NonNull TextInputLayout profilePobMaritalStatus,
      @NonNull TextInputLayout profilePobPincode, @NonNull TextInputLayout profileTimeBirth,
      @NonNull TextInputLayout regLastName, @NonNull TextInputLayout regName,
      @NonNull TextInputLayout regPhone, @NonNull TextInputEditText timeOfBirthET,
      @NonNull Toolbar toolbar, @NonNull TextInputLayout topicConcern) {
    this.rootView = rootView;
    this.dobET = dobET;
    this.etOccupation = etOccupation;
    this.genderFemale = genderFemale;
    this.genderGroup = genderGroup;
    this.genderMale = genderMale;
    this.loadingReg = loadingReg;
    this.maritalStatus = maritalStatus;
    this.newUserIntake = newUserIntake;
    this.pobAddressET = pobAddressET;
    this.profileDob = profileDob;
    this.profilePobCity = profilePobCity;
    this.profilePobMaritalStatus = profilePobMaritalStatus;
    this.profilePobPincode = profilePobPincode;
    this.profileTimeBirth = profileTimeBirth;
    this.regLastName = regLastName;
    this.regName = regName;
    this.regPhone = regPhone;
    this.timeOfBirthET = timeOfBirthET;
    this.toolbar = toolbar;
    this.topicConcern = topicConcern;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatIntakeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatIntakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. That way inflate returns the layout's
    // own LinearLayout and the parent's layout params still apply; addView then attaches it when
    // asked.
    View root = inflater.inflate(R.layout.activity_chat_intake, parent, false);
    // When attachToParent is true, the parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatIntakeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // Lookups run in this order, so when several views are missing the exception names the first
    // one here, dobET.
    missingId: {
      id = R.id.dobET;
      TextInputEditText dobET = ViewBindings.findChildViewById(rootView, id);
      if (dobET == null) {
        break missingId;
      }

      id = R.id.et_occupation;
      TextInputLayout etOccupation = ViewBindings.findChildViewById(rootView, id);
      if (etOccupation == null) {
        break missingId;
      }

      id = R.id.gender_female;
      RadioButton genderFemale = ViewBindings.findChildViewById(rootView, id);
      if (genderFemale == null) {
        break missingId;
      }

      id = R.id.gender_group;
      RadioGroup genderGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderGroup == null) {
        break missingId;
      }

      id = R.id.gender_male;
      RadioButton genderMale = ViewBindings.findChildViewById(rootView, id);
      if (genderMale == null) {
        break missingId;
      }

      id = R.id.loading_reg;
      ProgressBar loadingReg = ViewBindings.findChildViewById(rootView, id);
      if (loadingReg == null) {
        break missingId;
      }

      id = R.id.marital_status;
      AutoCompleteTextView maritalStatus = ViewBindings.findChildViewById(rootView, id);
      if (maritalStatus == null) {
        break missingId;
      }

      id = R.id.new_user_intake;
      Button newUserIntake = ViewBindings.findChildViewById(rootView, id);
      if (newUserIntake == null) {
        break missingId;
      }

      id = R.id.pobAddressET;
      TextInputEditText pobAddressET = ViewBindings.findChildViewById(rootView, id);
      if (pobAddressET == null) {
        break missingId;
      }

      id = R.id.profile_dob;
      TextInputLayout profileDob = ViewBindings.findChildViewById(rootView, id);
      if (profileDob == null) {
        break missingId;
      }

      id = R.id.profile_pob_city;
      TextInputLayout profilePobCity = ViewBindings.findChildViewById(rootView, id);
      if (profilePobCity == null) {
        break missingId;
      }

      id = R.id.profile_pob_marital_status;
      TextInputLayout profilePobMaritalStatus = ViewBindings.findChildViewById(rootView, id);
      if (profilePobMaritalStatus == null) {
        break missingId;
      }

      id = R.id.profile_pob_pincode;
      TextInputLayout profilePobPincode = ViewBindings.findChildViewById(rootView, id);
      if (profilePobPincode == null) {
        break missingId;
      }

      id = R.id.profile_time_birth;
      TextInputLayout profileTimeBirth = ViewBindings.findChildViewById(rootView, id);
      if (profileTimeBirth == null) {
        break missingId;
      }

      id = R.id.reg_last_name;
      TextInputLayout regLastName = ViewBindings.findChildViewById(rootView, id);
      if (regLastName == null) {
        break missingId;
      }

      id = R.id.reg_name;
      TextInputLayout regName = ViewBindings.findChildViewById(rootView, id);
      if (regName == null) {
        break missingId;
      }

      id = R.id.reg_phone;
      TextInputLayout regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.timeOfBirthET;
      TextInputEditText timeOfBirthET = ViewBindings.findChildViewById(rootView, id);
      if (timeOfBirthET == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // topic_concern is the last lookup, so it is reported only when every view before it was
      // found.
      id = R.id.topic_concern;
      TextInputLayout topicConcern = ViewBindings.findChildViewById(rootView, id);
      if (topicConcern == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ActivityChatIntakeBinding((LinearLayout) rootView, dobET, etOccupation,
          genderFemale, genderGroup, genderMale, loadingReg, maritalStatus, newUserIntake,
          pobAddressET, profileDob, profilePobCity, profilePobMaritalStatus, profilePobPincode,
          profileTimeBirth, regLastName, regName, regPhone, timeOfBirthET, toolbar, topicConcern);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
