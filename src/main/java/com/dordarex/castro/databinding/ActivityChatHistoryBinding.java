/*
 * Binds the three views of the chat history layout to typed final fields. The inflate overloads
 * inflate the layout and pass its top view to bind, which can also be called on an inflated view
 * directly. bind finds each child in a fixed order and builds the binding only when all three
 * exist. Otherwise it throws naming the first missing id.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

public final class ActivityChatHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar chatProgress;

  @NonNull
  public final RecyclerView messages;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityChatHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar chatProgress, @NonNull RecyclerView messages,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.chatProgress = chatProgress;
    this.messages = messages;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing itself; attaching happens below only when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_chat_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first lookup that returns null: if chat_progress is absent, messages and
    // swipeRefreshLayout are never searched.
    missingId: {
      id = R.id.chat_progress;
      ProgressBar chatProgress = ViewBindings.findChildViewById(rootView, id);
      if (chatProgress == null) {
        break missingId;
      }

      id = R.id.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast to succeed.
      return new ActivityChatHistoryBinding((LinearLayout) rootView, chatProgress, messages,
          swipeRefreshLayout);
    }
    // Reached only after a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
