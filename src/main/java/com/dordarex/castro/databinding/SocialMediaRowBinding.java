/*
 * Binds the social_media_row layout: a LinearLayout root with five ImageViews for social links.
 * The inflate overloads build the tree and pass its root to bind. bind looks up the five icons in
 * a fixed order and throws on the first missing one. Otherwise it returns a holder whose public
 * final fields and getRoot give direct access to the views.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

public final class SocialMediaRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
   * Only bind calls this constructor, and it passes each view only after that view's null check
   * has passed.
   */
  private SocialMediaRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView socialFb,
      @NonNull ImageView socialInsta, @NonNull ImageView socialLinkedin,
      @NonNull ImageView socialTwitter, @NonNull ImageView socialYoutube) {
    this.rootView = rootView;
    this.socialFb = socialFb;
    this.socialInsta = socialInsta;
    this.socialLinkedin = socialLinkedin;
    this.socialTwitter = socialTwitter;
    this.socialYoutube = socialYoutube;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialMediaRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialMediaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than through the inflater; true with a null
    // parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.social_media_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialMediaRowBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // Example: if social_insta is absent, id holds R.id.social_insta when the block breaks, so the
    // exception names that id and the three later lookups never run.
    missingId: {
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

      // The root cast succeeds only for a LinearLayout root; otherwise it throws
      // ClassCastException.
      return new SocialMediaRowBinding((LinearLayout) rootView, socialFb, socialInsta,
          socialLinkedin, socialTwitter, socialYoutube);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
