/*
 * Holds typed references to a chat screen's views under a LinearLayout root: three buttons, a
 * progress bar, a text input wrapper and a RecyclerView for messages. A caller gets an instance
 * from inflate, which delegates to bind, or from bind directly on an existing view. bind resolves
 * the six ids one after another and throws at the first absent one, so no field is ever null
 * afterwards.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds chat_fragment: the message list, the input with its send button, the timer label, the
 * exit button and the progress bar, all required.
 */
public final class ChatFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so a different root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExitChat;

  @NonNull
  public final Button btnTimer;

  @NonNull
  public final ProgressBar chatProgress;

  /**
   * This field is the TextInputLayout wrapper, not the editable field. The text itself is reached
   * through the wrapper's getEditText.
   */
  @NonNull
  public final TextInputLayout messageInput;

  /**
   * bind only finds this list. Nothing here gives it an adapter or layout manager, so a caller
   * must set both before any messages appear.
   */
  @NonNull
  public final RecyclerView messages;

  @NonNull
  public final Button sendBtn;

  /**
   * Private; the only caller is bind, after every view has been found.
   */
  private ChatFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button btnExitChat,
      @NonNull Button btnTimer, @NonNull ProgressBar chatProgress,
      @NonNull TextInputLayout messageInput, @NonNull RecyclerView messages,
      @NonNull Button sendBtn) {
    this.rootView = rootView;
    this.btnExitChat = btnExitChat;
    this.btnTimer = btnTimer;
    this.chatProgress = chatProgress;
    this.messageInput = messageInput;
    this.messages = messages;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. The view is added to it only when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.chat_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view, whose id is reported in the exception.
    int id;
    missingId: {
      id = R.id.btn_exit_chat;
      Button btnExitChat = ViewBindings.findChildViewById(rootView, id);
      if (btnExitChat == null) {
        break missingId;
      }

      id = R.id.btn_timer;
      Button btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.chat_progress;
      ProgressBar chatProgress = ViewBindings.findChildViewById(rootView, id);
      if (chatProgress == null) {
        break missingId;
      }

      id = R.id.message_input;
      TextInputLayout messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      // All six lookups succeeded in the order btn_exit_chat, btn_timer, chat_progress,
      // message_input, messages, send_btn, and that order decides which id is reported when
      // several are missing.
      return new ChatFragmentBinding((LinearLayout) rootView, btnExitChat, btnTimer, chatProgress,
          messageInput, messages, sendBtn);
    }
    // id was last set just before the failing lookup. For example, with message_input missing, the
    // text names message_input and messages and send_btn go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
