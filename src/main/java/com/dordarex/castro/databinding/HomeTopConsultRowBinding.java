/*
 * Holds typed references to four children of the home_top_consult_row layout, so callers reach
 * them without repeated id lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up each required child by id, then either throws naming the first missing
 * one or constructs the binding around the CardView root. The fields are final, so a binding stays
 * tied to one inflated tree.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomeTopConsultRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleImageView astrologerImage;

  @NonNull
  public final ImageView onlineOfflineStatus;

  @NonNull
  public final TextView tvConsultOcu;

  @NonNull
  public final TextView tvHomeAstName;

  private HomeTopConsultRowBinding(@NonNull CardView rootView,
      @NonNull CircleImageView astrologerImage, @NonNull ImageView onlineOfflineStatus,
      @NonNull TextView tvConsultOcu, @NonNull TextView tvHomeAstName) {
    this.rootView = rootView;
    this.astrologerImage = astrologerImage;
    this.onlineOfflineStatus = onlineOfflineStatus;
    this.tvConsultOcu = tvConsultOcu;
    this.tvHomeAstName = tvHomeAstName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTopConsultRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTopConsultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is always false here: with true the inflater returns the parent rather than the new
    // root, which bind needs. attachToParent is then honoured by hand, and that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.home_top_consult_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTopConsultRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.astrologer_image;
      CircleImageView astrologerImage = ViewBindings.findChildViewById(rootView, id);
      if (astrologerImage == null) {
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

      // The cast requires the layout's root element to be a CardView.
      return new HomeTopConsultRowBinding((CardView) rootView, astrologerImage, onlineOfflineStatus,
          tvConsultOcu, tvHomeAstName);
    }
    // id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
