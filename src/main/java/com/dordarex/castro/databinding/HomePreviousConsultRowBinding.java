/*
 * Holds typed references to the five views of a row listing a previously consulted person on the
 * home screen. The inflate overloads build the row and pass its root to bind. bind checks each id
 * under that root in field-name order and stops at the first one that is missing. The picture is
 * typed as CircleImageView from the de.hdodenhof library, so the layout must use that class for
 * astrologer_image.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds R.layout.home_previous_consult_row, one previous consultant on the home screen.
 */
public final class HomePreviousConsultRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView astrologerImage;

  @NonNull
  public final TextView chatPreAst;

  @NonNull
  public final ImageView onlineOfflineStatus;

  @NonNull
  public final TextView tvConsultOcu;

  @NonNull
  public final TextView tvHomeAstName;

  private HomePreviousConsultRowBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView astrologerImage, @NonNull TextView chatPreAst,
      @NonNull ImageView onlineOfflineStatus, @NonNull TextView tvConsultOcu,
      @NonNull TextView tvHomeAstName) {
    this.rootView = rootView;
    this.astrologerImage = astrologerImage;
    this.chatPreAst = chatPreAst;
    this.onlineOfflineStatus = onlineOfflineStatus;
    this.tvConsultOcu = tvConsultOcu;
    this.tvHomeAstName = tvHomeAstName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePreviousConsultRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePreviousConsultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row root, not the parent, is returned and bound, while the
    // parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.home_previous_consult_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePreviousConsultRowBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw, with id naming the view that was not found.
    missingId: {
      id = R.id.astrologer_image;
      // A plain ImageView carrying this id would fail here with ClassCastException, because the
      // generic lookup is cast to CircleImageView.
      CircleImageView astrologerImage = ViewBindings.findChildViewById(rootView, id);
      if (astrologerImage == null) {
        break missingId;
      }

      id = R.id.chat_pre_ast;
      TextView chatPreAst = ViewBindings.findChildViewById(rootView, id);
      if (chatPreAst == null) {
        break missingId;
      }

      id = R.id.online_offline_status;
      ImageView onlineOfflineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineOfflineStatus == null) {
        break missingId;
      }

      id = R.id.tv_consult_ocu;
      TextView tvConsultOcu = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultOcu == null) {
        break missingId;
      }

      id = R.id.tv_home_ast_name;
      TextView tvHomeAstName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeAstName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new HomePreviousConsultRowBinding((LinearLayout) rootView, astrologerImage, chatPreAst,
          onlineOfflineStatus, tvConsultOcu, tvHomeAstName);
    }
    // Example: without chat_pre_ast in the layout, the message ends in :id/chat_pre_ast, and
    // online_offline_status and the later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
