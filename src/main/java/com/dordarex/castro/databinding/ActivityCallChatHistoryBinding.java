/*
 * Binds the four views of the call and chat history layout to typed final fields. An inflate
 * overload inflates the layout and passes its top view to bind, or a caller passes an inflated
 * view to bind directly. bind looks up the children in a fixed order and returns a binding only
 * when all four exist. Otherwise it throws with the first missing id's resource name.
 */
package com.dordarex.castro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordarex.castro.R;

public final class ActivityCallChatHistoryBinding implements ViewBinding {
  /**
   * The layout's top view, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noItemFoundTv;

  @NonNull
  public final ProgressBar pbTransHistory;

  @NonNull
  public final RecyclerView rvTransHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityCallChatHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noItemFoundTv, @NonNull ProgressBar pbTransHistory,
      @NonNull RecyclerView rvTransHistory, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.noItemFoundTv = noItemFoundTv;
    this.pbTransHistory = pbTransHistory;
    this.rvTransHistory = rvTransHistory;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the inflater itself attaches nothing. If
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_call_chat_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallChatHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The first miss ends the search. For example, if no_item_found_tv and swipeRefreshLayout were
    // both absent, the message would name no_item_found_tv, the first one tried.
    missingId: {
      id = R.id.no_item_found_tv;
      TextView noItemFoundTv = ViewBindings.findChildViewById(rootView, id);
      if (noItemFoundTv == null) {
        break missingId;
      }

      id = R.id.pb_trans_history;
      ProgressBar pbTransHistory = ViewBindings.findChildViewById(rootView, id);
      if (pbTransHistory == null) {
        break missingId;
      }

      id = R.id.rv_trans_history;
      RecyclerView rvTransHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvTransHistory == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Needs rootView to be a LinearLayout; any other root type fails this cast after all lookups
      // succeed.
      return new ActivityCallChatHistoryBinding((LinearLayout) rootView, noItemFoundTv,
          pbTransHistory, rvTransHistory, swipeRefreshLayout);
    }
    // id still holds the failed lookup's id, so the resource name reported is that of the view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
