/*
 * Gives typed, non-null access to the views of the activity_profile layout. The static inflate
 * methods build the view tree from R.layout.activity_profile and pass its root to bind. bind looks
 * up each named view by id and hands them, with the root, to the private constructor; it can also
 * be called directly on a tree that was inflated elsewhere. The object holds only final references
 * set once in the constructor, so the public fields and getRoot keep pointing at the same views
 * for the life of the tree. A missing id makes bind throw a NullPointerException naming that id,
 * and a root that is not a FrameLayout fails the cast in bind.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot; bind casts it to FrameLayout, so the layout's
   * outermost element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AutoCompleteTextView auttoCompleteTextview;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Unlike the register screen, this ScrollView is a descendant found by id, not the root itself.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final TextInputEditText cpAddressET;

  @NonNull
  public final TextInputEditText dobET;

  @NonNull
  public final ImageButton editImageProfile;

  @NonNull
  public final RelativeLayout emailRl;

  @NonNull
  public final RadioButton genderFemale;

  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final RadioButton genderMale;

  @NonNull
  public final CircleImageView imageViewProfile;

  @NonNull
  public final ProgressBar loadingReg;

  @NonNull
  public final Button newUserSign;

  @NonNull
  public final RelativeLayout phoneNumRl;

  @NonNull
  public final TextInputEditText pobAddressET;

  @NonNull
  public final TextInputLayout prLanguage;

  @NonNull
  public final TextInputLayout profileCpCity;

  @NonNull
  public final TextInputLayout profileCpPincode;

  @NonNull
  public final TextInputLayout profileDob;

  @NonNull
  public final TextInputLayout profilePobCity;

  @NonNull
  public final TextInputLayout profilePobPincode;

  @NonNull
  public final ProgressBar profileProgress;

  @NonNull
  public final TextInputLayout profileTimeBirth;

  @NonNull
  public final TextInputLayout regEmailId;

  @NonNull
  public final TextInputLayout regLastName;

  @NonNull
  public final TextInputLayout regName;

  @NonNull
  public final TextInputLayout regPhoneNum;

  @NonNull
  public final TextInputEditText timeOfBirthET;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvVerifyEmail;

  @NonNull
  public final TextView tvVerifyPhone;

  /**
   * Private, so the only way to get an instance is through bind or one of the inflate methods,
   * which guarantees that every field below was checked for null first.
   */
  private ActivityProfileBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AutoCompleteTextView auttoCompleteTextview, @NonNull ChipGroup chipGroup,
      @NonNull ScrollView container, @NonNull TextInputEditText cpAddressET,
      @NonNull TextInputEditText dobET, @NonNull ImageButton editImageProfile,
      @NonNull RelativeLayout emailRl, @NonNull RadioButton genderFemale,
      @NonNull RadioGroup genderGroup, @NonNull RadioButton genderMale,
      @NonNull CircleImageView imageViewProfile, @NonNull ProgressBar loadingReg,
      @NonNull Button newUserSign, @NonNull RelativeLayout phoneNumRl,
      @NonNull TextInputEditText pobAddressET, @NonNull TextInputLayout prLanguage,
      @NonNull TextInputLayout profileCpCity, @NonNull TextInputLayout profileCpPincode,
      @NonNull TextInputLayout profileDob, @NonNull TextInputLayout profilePobCity,
      @NonNull TextInputLayout profilePobPincode, @NonNull ProgressBar profileProgress,
      @NonNull TextInputLayout profileTimeBirth, @NonNull TextInputLayout regEmailId,
      @NonNull TextInputLayout regLastName, @NonNull TextInputLayout regName,
      @NonNull TextInputLayout regPhoneNum, @NonNull TextInputEditText timeOfBirthET,
      @NonNull Toolbar toolbar, @NonNull TextView tvVerifyEmail, @NonNull TextView tvVerifyPhone) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.auttoCompleteTextview = auttoCompleteTextview;
    this.chipGroup = chipGroup;
    this.container = container;
    this.cpAddressET = cpAddressET;
    this.dobET = dobET;
    this.editImageProfile = editImageProfile;
    this.emailRl = emailRl;
    this.genderFemale = genderFemale;
    this.genderGroup = genderGroup;
    this.genderMale = genderMale;
    this.imageViewProfile = imageViewProfile;
    this.loadingReg = loadingReg;
    this.newUserSign = newUserSign;
    this.phoneNumRl = phoneNumRl;
    this.pobAddressET = pobAddressET;
    this.prLanguage = prLanguage;
    this.profileCpCity = profileCpCity;
    this.profileCpPincode = profileCpPincode;
    this.profileDob = profileDob;
    this.profilePobCity = profilePobCity;
    this.profilePobPincode = profilePobPincode;
    this.profileProgress = profileProgress;
    this.profileTimeBirth = profileTimeBirth;
    this.regEmailId = regEmailId;
    this.regLastName = regLastName;
    this.regName = regName;
    this.regPhoneNum = regPhoneNum;
    this.timeOfBirthET = timeOfBirthET;
    this.toolbar = toolbar;
    this.tvVerifyEmail = tvVerifyEmail;
    this.tvVerifyPhone = tvVerifyPhone;
  }

  /**
   * Returns the same FrameLayout that bind received, typically the view an activity passes to
   * setContentView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no layout params from a
   * parent; callers that set it as an activity's content view get those from the window instead.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly to
   * add the inflated root.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent, which is what bind needs; parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // Attaching by hand after inflating keeps the behaviour of attachToRoot true while still
    // holding a reference to the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every view is looked up by id on each call, so the cost grows with the number of fields.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, whether it was inflated here or elsewhere; the
   * caller keeps ownership of the tree and the returned object only holds references into it.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block to the code after it, skipping the
    // constructor call; only a run in which every lookup succeeds reaches the return inside.
    missingId: {
      // Lookups run in field order and stop at the first miss. For example, if app_bar is found
      // but autto_complete_textview is not, id still holds R.id.autto_complete_textview when the
      // break happens, so that id is the one reported, and later missing views go unmentioned.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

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

      // A ScrollView with this id must exist somewhere below the root; the root itself is still
      // cast to FrameLayout further down.
      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cpAddressET;
      TextInputEditText cpAddressET = ViewBindings.findChildViewById(rootView, id);
      if (cpAddressET == null) {
        break missingId;
      }

      id = R.id.dobET;
      TextInputEditText dobET = ViewBindings.findChildViewById(rootView, id);
      if (dobET == null) {
        break missingId;
      }

      id = R.id.edit_image_profile;
      ImageButton editImageProfile = ViewBindings.findChildViewById(rootView, id);
      if (editImageProfile == null) {
        break missingId;
      }

      id = R.id.email_rl;
      RelativeLayout emailRl = ViewBindings.findChildViewById(rootView, id);
      if (emailRl == null) {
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

      // The lookup id keeps its mixed-case resource name while the field uses the camel-case form,
      // so both names have to change together if the layout id is renamed.
      id = R.id.imageView_profile;
      CircleImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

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

      id = R.id.phone_num_rl;
      RelativeLayout phoneNumRl = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumRl == null) {
        break missingId;
      }

      id = R.id.pobAddressET;
      TextInputEditText pobAddressET = ViewBindings.findChildViewById(rootView, id);
      if (pobAddressET == null) {
        break missingId;
      }

      id = R.id.pr_language;
      TextInputLayout prLanguage = ViewBindings.findChildViewById(rootView, id);
      if (prLanguage == null) {
        break missingId;
      }

      id = R.id.profile_cp_city;
      TextInputLayout profileCpCity = ViewBindings.findChildViewById(rootView, id);
      if (profileCpCity == null) {
        break missingId;
      }

      id = R.id.profile_cp_pincode;
      TextInputLayout profileCpPincode = ViewBindings.findChildViewById(rootView, id);
      if (profileCpPincode == null) {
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

      id = R.id.profile_pob_pincode;
      TextInputLayout profilePobPincode = ViewBindings.findChildViewById(rootView, id);
      if (profilePobPincode == null) {
        break missingId;
      }

      id = R.id.profile_progress;
      ProgressBar profileProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileProgress == null) {
        break missingId;
      }

      id = R.id.profile_time_birth;
      TextInputLayout profileTimeBirth = ViewBindings.findChildViewById(rootView, id);
      if (profileTimeBirth == null) {
        break missingId;
      }

      id = R.id.reg_email_id;
      TextInputLayout regEmailId = ViewBindings.findChildViewById(rootView, id);
      if (regEmailId == null) {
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

      id = R.id.reg_phone_num;
      TextInputLayout regPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (regPhoneNum == null) {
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

      id = R.id.tv_verify_email;
      TextView tvVerifyEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyEmail == null) {
        break missingId;
      }

      // The constructor call is reached only after this last check passes, so every local passed
      // to it has been assigned a non-null view.
      id = R.id.tv_verify_phone;
      TextView tvVerifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyPhone == null) {
        break missingId;
      }

      // The cast runs only after all lookups have succeeded, so a layout with a root of the wrong
      // type and no missing ids fails here with ClassCastException instead of the missing-view
      // message.
      return new ActivityProfileBinding((FrameLayout) rootView, appBar, auttoCompleteTextview,
          chipGroup, container, cpAddressET, dobET, editImageProfile, emailRl, genderFemale,
          genderGroup, genderMale, imageViewProfile, loadingReg, newUserSign, phoneNumRl,
          pobAddressET, prLanguage, profileCpCity, profileCpPincode, profileDob, profilePobCity,
          profilePobPincode, profileProgress, profileTimeBirth, regEmailId, regLastName, regName,
          regPhoneNum, timeOfBirthET, toolbar, tvVerifyEmail, tvVerifyPhone);
    }
    // Reached only through a break, so id holds the id of the view that was not found;
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException rather than by returning null, which keeps
    // the return value and every field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
