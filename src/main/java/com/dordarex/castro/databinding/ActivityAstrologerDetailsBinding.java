/*
 * Binds the views of the astrologer details layout to typed final fields, so callers reach each
 * view without their own lookups. Callers begin with an inflate overload, which inflates the
 * layout and passes its top view to bind, or they call bind directly on a view that is already
 * inflated. bind looks up every required child in a fixed order and builds the object only when
 * all are found. Otherwise it throws, naming the first absent id. The private constructor sets
 * every field once, and none of them changes afterwards.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityAstrologerDetailsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. It is typed as FrameLayout because bind casts the view it
   * receives to that class, and every public field below is a view found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView astAbout;

  @NonNull
  public final LinearLayout astCallButton;

  @NonNull
  public final LinearLayout astChatButton;

  @NonNull
  public final LinearLayout astDetailLl;

  @NonNull
  public final LinearLayout astNotifyMeButton;

  /**
   * Only located here; this class sets no adapter or layout manager on the RecyclerView.
   */
  @NonNull
  public final RecyclerView astroComment;

  /**
   * callProgress, commentsLoadMoreProgress and mainProgress are three separate ProgressBar
   * lookups; the binding holds them independently and sets none of their visibility.
   */
  @NonNull
  public final ProgressBar callProgress;

  @NonNull
  public final ProgressBar commentsLoadMoreProgress;

  @NonNull
  public final CircleImageView dAstrologerImage;

  @NonNull
  public final TextView loadMoreButton;

  @NonNull
  public final ProgressBar mainProgress;

  @NonNull
  public final ImageView onlineOfflineStatus;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAstCallCharges;

  @NonNull
  public final TextView tvAstChatCharges;

  @NonNull
  public final TextView tvAstEmailD;

  @NonNull
  public final TextView tvAstLang;

  @NonNull
  public final TextView tvAstNameD;

  @NonNull
  public final TextView tvAstServicesD;

  @NonNull
  public final TextView tvAstTotalPost;

  @NonNull
  public final TextView tvAstTotalStar;

  @NonNull
  public final TextView tvCallCrossCharges;

  @NonNull
  public final TextView tvCallWith;

  @NonNull
  public final TextView tvCallWithName;

  @NonNull
  public final TextView tvChatCrossCharges;

  @NonNull
  public final TextView tvChatWith;

  @NonNull
  public final TextView tvChatWithName;

  private ActivityAstrologerDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView astAbout, @NonNull LinearLayout astCallButton,
      @NonNull LinearLayout astChatButton, @NonNull LinearLayout astDetailLl,
      @NonNull LinearLayout astNotifyMeButton, @NonNull RecyclerView astroComment,
      @NonNull ProgressBar callProgress, @NonNull ProgressBar commentsLoadMoreProgress,
      @NonNull CircleImageView dAstrologerImage, @NonNull TextView loadMoreButton,
      @NonNull ProgressBar mainProgress, @NonNull ImageView onlineOfflineStatus,
      @NonNull Toolbar toolbar, @NonNull TextView tvAstCallCharges,
      @NonNull TextView tvAstChatCharges, @NonNull TextView tvAstEmailD, @NonNull TextView tvAstLang,
      @NonNull TextView tvAstNameD, @NonNull TextView tvAstServicesD,
      @NonNull TextView tvAstTotalPost, @NonNull TextView tvAstTotalStar,
      @NonNull TextView tvCallCrossCharges, @NonNull TextView tvCallWith,
      @NonNull TextView tvCallWithName, @NonNull TextView tvChatCrossCharges,
      @NonNull TextView tvChatWith, @NonNull TextView tvChatWithName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.astAbout = astAbout;
    this.astCallButton = astCallButton;
    this.astChatButton = astChatButton;
    this.astDetailLl = astDetailLl;
    this.astNotifyMeButton = astNotifyMeButton;
    this.astroComment = astroComment;
    this.callProgress = callProgress;
    this.commentsLoadMoreProgress = commentsLoadMoreProgress;
    this.dAstrologerImage = dAstrologerImage;
    this.loadMoreButton = loadMoreButton;
    this.mainProgress = mainProgress;
    this.onlineOfflineStatus = onlineOfflineStatus;
    this.toolbar = toolbar;
    this.tvAstCallCharges = tvAstCallCharges;
    this.tvAstChatCharges = tvAstChatCharges;
    this.tvAstEmailD = tvAstEmailD;
    this.tvAstLang = tvAstLang;
    this.tvAstNameD = tvAstNameD;
    this.tvAstServicesD = tvAstServicesD;
    this.tvAstTotalPost = tvAstTotalPost;
    this.tvAstTotalStar = tvAstTotalStar;
    this.tvCallCrossCharges = tvCallCrossCharges;
    this.tvCallWith = tvCallWith;
    this.tvCallWithName = tvCallWithName;
    this.tvChatCrossCharges = tvChatCrossCharges;
    this.tvChatWith = tvChatWith;
    this.tvChatWithName = tvChatWithName;
  }

  /**
   * Returns the same FrameLayout on every call. This is the view to place on screen, for example
   * with setContentView, since every other field lives inside it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent the inflater gives the layout's root no layout
   * params from a container, and nothing is attached.
   */
  @NonNull
  public static ActivityAstrologerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAstrologerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // without attaching it. The attach is then done by hand below, and only when asked.
    View root = inflater.inflate(R.layout.activity_astrologer_details, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw here, and by then root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAstrologerDetailsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. When a lookup fails it still holds the absent view's
    // id, which the code after the block needs for its message.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the remaining lookups and the
    // return. Leaving the block this way is the only path to the throw.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both app_bar
      // and toolbar were absent, the exception would name app_bar, and toolbar would never be
      // searched.
      id = R.id.app_bar;
      // findChildViewById searches the views under rootView for this id, and null means none was
      // found.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.ast_about;
      TextView astAbout = ViewBindings.findChildViewById(rootView, id);
      if (astAbout == null) {
        break missingId;
      }

      id = R.id.ast_call_button;
      LinearLayout astCallButton = ViewBindings.findChildViewById(rootView, id);
      if (astCallButton == null) {
        break missingId;
      }

      id = R.id.ast_chat_button;
      LinearLayout astChatButton = ViewBindings.findChildViewById(rootView, id);
      if (astChatButton == null) {
        break missingId;
      }

      id = R.id.ast_detail_ll;
      LinearLayout astDetailLl = ViewBindings.findChildViewById(rootView, id);
      if (astDetailLl == null) {
        break missingId;
      }

      id = R.id.ast_notify_me_button;
      LinearLayout astNotifyMeButton = ViewBindings.findChildViewById(rootView, id);
      if (astNotifyMeButton == null) {
        break missingId;
      }

      id = R.id.astro_comment;
      RecyclerView astroComment = ViewBindings.findChildViewById(rootView, id);
      if (astroComment == null) {
        break missingId;
      }

      id = R.id.call_progress;
      ProgressBar callProgress = ViewBindings.findChildViewById(rootView, id);
      if (callProgress == null) {
        break missingId;
      }

      id = R.id.commentsLoadMoreProgress;
      ProgressBar commentsLoadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (commentsLoadMoreProgress == null) {
        break missingId;
      }

      id = R.id.d_astrologer_image;
      CircleImageView dAstrologerImage = ViewBindings.findChildViewById(rootView, id);
      if (dAstrologerImage == null) {
        break missingId;
      }

      id = R.id.loadMoreButton;
      TextView loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      id = R.id.main_progress;
      ProgressBar mainProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainProgress == null) {
        break missingId;
      }

      id = R.id.online_offline_status;
      ImageView onlineOfflineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineOfflineStatus == null) {
        break missingId;
      }

      // The Toolbar is only located, like every other view; this class does no further setup on
      // it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_ast_call_charges;
      TextView tvAstCallCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvAstCallCharges == null) {
        break missingId;
      }

      id = R.id.tv_ast_chat_charges;
      TextView tvAstChatCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvAstChatCharges == null) {
        break missingId;
      }

      id = R.id.tv_ast_email_d;
      TextView tvAstEmailD = ViewBindings.findChildViewById(rootView, id);
      if (tvAstEmailD == null) {
        break missingId;
      }

      id = R.id.tv_ast_lang;
      TextView tvAstLang = ViewBindings.findChildViewById(rootView, id);
      if (tvAstLang == null) {
        break missingId;
      }

      id = R.id.tv_ast_name_d;
      TextView tvAstNameD = ViewBindings.findChildViewById(rootView, id);
      if (tvAstNameD == null) {
        break missingId;
      }

      id = R.id.tv_ast_services_d;
      TextView tvAstServicesD = ViewBindings.findChildViewById(rootView, id);
      if (tvAstServicesD == null) {
        break missingId;
      }

      id = R.id.tv_ast_total_post;
      TextView tvAstTotalPost = ViewBindings.findChildViewById(rootView, id);
      if (tvAstTotalPost == null) {
        break missingId;
      }

      id = R.id.tv_ast_total_star;
      TextView tvAstTotalStar = ViewBindings.findChildViewById(rootView, id);
      if (tvAstTotalStar == null) {
        break missingId;
      }

      id = R.id.tv_call_cross_charges;
      TextView tvCallCrossCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvCallCrossCharges == null) {
        break missingId;
      }

      id = R.id.tv_call_with;
      TextView tvCallWith = ViewBindings.findChildViewById(rootView, id);
      if (tvCallWith == null) {
        break missingId;
      }

      id = R.id.tv_call_with_name;
      TextView tvCallWithName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallWithName == null) {
        break missingId;
      }

      id = R.id.tv_chat_cross_charges;
      TextView tvChatCrossCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvChatCrossCharges == null) {
        break missingId;
      }

      id = R.id.tv_chat_with;
      TextView tvChatWith = ViewBindings.findChildViewById(rootView, id);
      if (tvChatWith == null) {
        break missingId;
      }

      id = R.id.tv_chat_with_name;
      TextView tvChatWithName = ViewBindings.findChildViewById(rootView, id);
      if (tvChatWithName == null) {
        break missingId;
      }

      // rootView itself must be a FrameLayout. Any other root passes every lookup above and then
      // fails here with a ClassCastException.
      return new ActivityAstrologerDetailsBinding((FrameLayout) rootView, appBar, astAbout,
          astCallButton, astChatButton, astDetailLl, astNotifyMeButton, astroComment, callProgress,
          commentsLoadMoreProgress, dAstrologerImage, loadMoreButton, mainProgress,
          onlineOfflineStatus, toolbar, tvAstCallCharges, tvAstChatCharges, tvAstEmailD, tvAstLang,
          tvAstNameD, tvAstServicesD, tvAstTotalPost, tvAstTotalStar, tvCallCrossCharges,
          tvCallWith, tvCallWithName, tvChatCrossCharges, tvChatWith, tvChatWithName);
    }
    // Reached only through break missingId. It turns the numeric id into its resource name, such
    // as "com.dordarex.castro:id/toolbar", so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partly filled binding keeps the rule that every field is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
