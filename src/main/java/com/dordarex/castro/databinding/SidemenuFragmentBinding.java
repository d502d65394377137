package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

public final class SidemenuFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final LinearLayout llSocial;

  @NonNull
  public final LinearLayout navAboutUs;

  @NonNull
  public final LinearLayout navCallHis;

  @NonNull
  public final LinearLayout navContactSupport;

  @NonNull
  public final LinearLayout navFaq;

  @NonNull
  public final LinearLayout navLogout;

  @NonNull
  public final LinearLayout navRateUs;

  @NonNull
  public final LinearLayout navSetting;

  @NonNull
  public final LinearLayout navShare;

  /**
   * Unlike the other fields this is a nested binding, built from the view with id nav_top_header
   * rather than holding that view itself.
   */
  @NonNull
  public final NavHeaderHomeBinding navTopHeader;

  @NonNull
  public final LinearLayout navTransHis;

  @NonNull
  public final ImageView socialFb;

  @NonNull
  public final ImageView socialInsta;

  @NonNull
  public final ImageView socialLinkedin;

  @NonNull
  public final ImageView socialTwitter;

  @NonNull
  public final ImageView socialYoutube;

  /**
   * Private, so instances only come from bind, which supplies each argument only after its null
   * check has passed.
   */
  private SidemenuFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView copyright,
      @NonNull LinearLayout llSocial, @NonNull LinearLayout navAboutUs,
      @NonNull LinearLayout navCallHis, @NonNull LinearLayout navContactSupport,
      @NonNull LinearLayout navFaq, @NonNull LinearLayout navLogout, @NonNull LinearLayout navRateUs,
      @NonNull LinearLayout navSetting, @NonNull LinearLayout navShare,
      @NonNull NavHeaderHomeBinding navTopHeader, @NonNull LinearLayout navTransHis,
      @NonNull ImageView socialFb, @NonNull ImageView socialInsta, @NonNull ImageView socialLinkedin,
      @NonNull ImageView socialTwitter, @NonNull ImageView socialYoutube) {
    this.rootView = rootView;
    this.copyright = copyright;
    this.llSocial = llSocial;
    this.navAboutUs = navAboutUs;
    this.navCallHis = navCallHis;
    this.navContactSupport = navContactSupport;
    this.navFaq = navFaq;
    this.navLogout = navLogout;
    this.navRateUs = navRateUs;
    this.navSetting = navSetting;
    this.navShare = navShare;
    this.navTopHeader = navTopHeader;
    this.navTransHis = navTransHis;
    this.socialFb = socialFb;
    this.socialInsta = socialInsta;
    this.socialLinkedin = socialLinkedin;
    this.socialTwitter = socialTwitter;
    this.socialYoutube = socialYoutube;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the returned root carries no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SidemenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout params; a
    // true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.sidemenu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuFragmentBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // Ids are checked alphabetically; the first null lookup jumps past the return to the exception
    // code, which names only that id.
    missingId: {
      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.ll_social;
      LinearLayout llSocial = ViewBindings.findChildViewById(rootView, id);
      if (llSocial == null) {
        break missingId;
      }

      id = R.id.nav_about_us;
      LinearLayout navAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (navAboutUs == null) {
        break missingId;
      }

      id = R.id.nav_call_his;
      LinearLayout navCallHis = ViewBindings.findChildViewById(rootView, id);
      if (navCallHis == null) {
        break missingId;
      }

      id = R.id.nav_contact_support;
      LinearLayout navContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (navContactSupport == null) {
        break missingId;
      }

      id = R.id.nav_faq;
      LinearLayout navFaq = ViewBindings.findChildViewById(rootView, id);
      if (navFaq == null) {
        break missingId;
      }

      id = R.id.nav_logout;
      LinearLayout navLogout = ViewBindings.findChildViewById(rootView, id);
      if (navLogout == null) {
        break missingId;
      }

      id = R.id.nav_rate_us;
      LinearLayout navRateUs = ViewBindings.findChildViewById(rootView, id);
      if (navRateUs == null) {
        break missingId;
      }

      id = R.id.nav_setting;
      LinearLayout navSetting = ViewBindings.findChildViewById(rootView, id);
      if (navSetting == null) {
        break missingId;
      }

      id = R.id.nav_share;
      LinearLayout navShare = ViewBindings.findChildViewById(rootView, id);
      if (navShare == null) {
        break missingId;
      }

      id = R.id.nav_top_header;
      // Fetched as a plain View and then handed to NavHeaderHomeBinding.bind, whose result is what
      // the navTopHeader field stores.
      View navTopHeader = ViewBindings.findChildViewById(rootView, id);
      if (navTopHeader == null) {
        break missingId;
      }
      // Runs only after the null check above; any exception it throws propagates out of this bind
      // before the later lookups run.
      NavHeaderHomeBinding binding_navTopHeader = NavHeaderHomeBinding.bind(navTopHeader);

      id = R.id.nav_trans_his;
      LinearLayout navTransHis = ViewBindings.findChildViewById(rootView, id);
      if (navTransHis == null) {
        break missingId;
      }

      // The five social ids also appear in SocialMediaRowBinding, but here they are searched under
      // this ScrollView, so each binding gets the instances inside its own tree.
      id = R.id.social_fb;
      ImageView socialFb = ViewBindings.findChildViewById(rootView, id);
      if (socialFb == null) {
        break missingId;
      }

      id = R.id.social_insta;
      ImageView socialInsta = ViewBindings.findChildViewById(rootView, id);
      if (socialInsta == null) {
        break missingId;
      }

      id = R.id.social_linkedin;
      ImageView socialLinkedin = ViewBindings.findChildViewById(rootView, id);
      if (socialLinkedin == null) {
        break missingId;
      }

      id = R.id.social_twitter;
      ImageView socialTwitter = ViewBindings.findChildViewById(rootView, id);
      if (socialTwitter == null) {
        break missingId;
      }

      id = R.id.social_youtube;
      ImageView socialYoutube = ViewBindings.findChildViewById(rootView, id);
      if (socialYoutube == null) {
        break missingId;
      }

      // The cast expects a ScrollView root; any other root type raises ClassCastException at this
      // point, after every lookup has already succeeded.
      return new SidemenuFragmentBinding((ScrollView) rootView, copyright, llSocial, navAboutUs,
          navCallHis, navContactSupport, navFaq, navLogout, navRateUs, navSetting, navShare,
          binding_navTopHeader, navTransHis, socialFb, socialInsta, socialLinkedin, socialTwitter,
          socialYoutube);
    }
    // getResourceName turns the failing id into its full resource name for the message; an id with
    // no name would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
