/*
 * Holds typed references to the fifteen child views of one consultant row under a FrameLayout
 * root: a photo, a status icon, a rating bar, a card, a load-more progress bar, a chat-with group
 * and a set of text views. A row comes either from inflate, which always ends in bind, or from
 * bind on an existing view. bind resolves every id in a fixed order and aborts at the first
 * missing one. An instance therefore exists only when every field was found.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Wraps astrolger_row: one consultant card, and the progress shown in its place for a loading row.
 */
public final class AstrolgerRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to this type, so binding a view of
   * another class fails with ClassCastException, but only after all lookups have passed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView astrologerImage;

  @NonNull
  public final LinearLayout llChatWith;

  /**
   * Required by bind just as mainCard is, so both must exist in the layout together, whichever one
   * a caller chooses to show.
   */
  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final CardView mainCard;

  @NonNull
  public final ImageView onlineOfflineStatus;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvAstCharges;

  @NonNull
  public final TextView tvAstEmail;

  @NonNull
  public final TextView tvAstExp;

  @NonNull
  public final TextView tvAstName;

  @NonNull
  public final TextView tvAstServices;

  @NonNull
  public final TextView tvChatWith;

  @NonNull
  public final TextView tvChatWithName;

  @NonNull
  public final TextView tvCrossCharges;

  @NonNull
  public final TextView tvLikes;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AstrolgerRowBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView astrologerImage, @NonNull LinearLayout llChatWith,
      @NonNull ProgressBar loadMoreProgress, @NonNull CardView mainCard,
      @NonNull ImageView onlineOfflineStatus, @NonNull RatingBar ratingBar,
      @NonNull TextView tvAstCharges, @NonNull TextView tvAstEmail, @NonNull TextView tvAstExp,
      @NonNull TextView tvAstName, @NonNull TextView tvAstServices, @NonNull TextView tvChatWith,
      @NonNull TextView tvChatWithName, @NonNull TextView tvCrossCharges,
      @NonNull TextView tvLikes) {
    this.rootView = rootView;
    this.astrologerImage = astrologerImage;
    this.llChatWith = llChatWith;
    this.loadMoreProgress = loadMoreProgress;
    this.mainCard = mainCard;
    this.onlineOfflineStatus = onlineOfflineStatus;
    this.ratingBar = ratingBar;
    this.tvAstCharges = tvAstCharges;
    this.tvAstEmail = tvAstEmail;
    this.tvAstExp = tvAstExp;
    this.tvAstName = tvAstName;
    this.tvAstServices = tvAstServices;
    this.tvChatWith = tvChatWith;
    this.tvChatWithName = tvChatWithName;
    this.tvCrossCharges = tvCrossCharges;
    this.tvLikes = tvLikes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AstrolgerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without a container's layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AstrolgerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The root is added afterwards and only if
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.astrolger_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AstrolgerRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // The lookups run in field order, and only the first missing view is reported. For example, if
    // both main_card and tv_likes are absent, the message names main_card and tv_likes is never
    // looked up.
    missingId: {
      id = R.id.astrologer_image;
      CircleImageView astrologerImage = ViewBindings.findChildViewById(rootView, id);
      if (astrologerImage == null) {
        break missingId;
      }

      id = R.id.ll_chat_with;
      LinearLayout llChatWith = ViewBindings.findChildViewById(rootView, id);
      if (llChatWith == null) {
        break missingId;
      }

      id = R.id.load_more_progress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.main_card;
      CardView mainCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCard == null) {
        break missingId;
      }

      id = R.id.online_offline_status;
      ImageView onlineOfflineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineOfflineStatus == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tv_ast_charges;
      TextView tvAstCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvAstCharges == null) {
        break missingId;
      }

      id = R.id.tv_ast_email;
      TextView tvAstEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvAstEmail == null) {
        break missingId;
      }

      id = R.id.tv_ast_exp;
      TextView tvAstExp = ViewBindings.findChildViewById(rootView, id);
      if (tvAstExp == null) {
        break missingId;
      }

      id = R.id.tv_ast_name;
      TextView tvAstName = ViewBindings.findChildViewById(rootView, id);
      if (tvAstName == null) {
        break missingId;
      }

      id = R.id.tv_ast_services;
      TextView tvAstServices = ViewBindings.findChildViewById(rootView, id);
      if (tvAstServices == null) {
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

      id = R.id.tv_cross_charges;
      TextView tvCrossCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvCrossCharges == null) {
        break missingId;
      }

      id = R.id.tv_likes;
      TextView tvLikes = ViewBindings.findChildViewById(rootView, id);
      if (tvLikes == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all fifteen lookups. A wrong root type with every child
      // present therefore surfaces as ClassCastException rather than as the missing-view message.
      return new AstrolgerRowBinding((FrameLayout) rootView, astrologerImage, llChatWith,
          loadMoreProgress, mainCard, onlineOfflineStatus, ratingBar, tvAstCharges, tvAstEmail,
          tvAstExp, tvAstName, tvAstServices, tvChatWith, tvChatWithName, tvCrossCharges, tvLikes);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the exception
    // text shows a readable id name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
