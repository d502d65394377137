/*
 * Holds typed references to two LinearLayout groups, one for calling and one for chatting, under a
 * LinearLayout root. inflate builds the view and delegates to bind. bind requires both groups to
 * be present and throws otherwise, so neither field is ever null.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

/**
 * Binds R.layout.chat_talk_view, included in fragment_home as chat_and_talk_home.
 */
public final class ChatTalkViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so any other root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCallWithConOth;

  @NonNull
  public final LinearLayout llChatWithConOth;

  private ChatTalkViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCallWithConOth, @NonNull LinearLayout llChatWithConOth) {
    this.rootView = rootView;
    this.llCallWithConOth = llCallWithConOth;
    this.llChatWithConOth = llChatWithConOth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTalkViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the view is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTalkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added only when attachToParent is true, which needs a non-null parent; otherwise
    // the caller attaches it later.
    View root = inflater.inflate(R.layout.chat_talk_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTalkViewBinding bind(@NonNull View rootView) {
    int id;
    // The call group is checked first. If both groups are missing, only ll_call_with_con_oth
    // appears in the message.
    missingId: {
      id = R.id.ll_call_with_con_oth;
      LinearLayout llCallWithConOth = ViewBindings.findChildViewById(rootView, id);
      if (llCallWithConOth == null) {
        break missingId;
      }

      id = R.id.ll_chat_with_con_oth;
      LinearLayout llChatWithConOth = ViewBindings.findChildViewById(rootView, id);
      if (llChatWithConOth == null) {
        break missingId;
      }

      // Reached only after both groups were found below the root.
      return new ChatTalkViewBinding((LinearLayout) rootView, llCallWithConOth, llChatWithConOth);
    }
    // The numeric id left by the failed lookup is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
