/*
 * Holds typed references to the four text views of one history row under a LinearLayout root.
 * inflate creates the row and passes it to bind. bind looks each view up by id and throws at the
 * first one missing, so all four fields are set on any instance returned.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

/**
 * Binds R.layout.chat_history_row, one past chat or call session.
 */
public final class ChatHistoryRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the row's root to be a LinearLayout, or
   * ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChatHisSubtitle;

  @NonNull
  public final TextView tvChatHisTitle;

  @NonNull
  public final TextView tvChatHisType;

  @NonNull
  public final TextView tvChatStarttime;

  private ChatHistoryRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChatHisSubtitle,
      @NonNull TextView tvChatHisTitle, @NonNull TextView tvChatHisType,
      @NonNull TextView tvChatStarttime) {
    this.rootView = rootView;
    this.tvChatHisSubtitle = tvChatHisSubtitle;
    this.tvChatHisTitle = tvChatHisTitle;
    this.tvChatHisType = tvChatHisType;
    this.tvChatStarttime = tvChatStarttime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is built unattached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is added only when attachToParent is true. In that case parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.chat_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatHistoryRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run subtitle, title, type, start time. A break leaves id set to the view that was
    // not found, which the message below reports.
    missingId: {
      id = R.id.tv_chat_his_subtitle;
      TextView tvChatHisSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatHisSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_chat_his_title;
      TextView tvChatHisTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatHisTitle == null) {
        break missingId;
      }

      id = R.id.tv_chat_his_type;
      TextView tvChatHisType = ViewBindings.findChildViewById(rootView, id);
      if (tvChatHisType == null) {
        break missingId;
      }

      id = R.id.tv_chat_starttime;
      TextView tvChatStarttime = ViewBindings.findChildViewById(rootView, id);
      if (tvChatStarttime == null) {
        break missingId;
      }

      // Reached only when none of the four lookups returned null.
      return new ChatHistoryRowBinding((LinearLayout) rootView, tvChatHisSubtitle, tvChatHisTitle,
          tvChatHisType, tvChatStarttime);
    }
    // For example, a row layout without tv_chat_his_type reports tv_chat_his_type, and
    // tv_chat_starttime is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
