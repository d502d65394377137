/*
 * Holds typed references to a row's views under a LinearLayout root: one nested LinearLayout and
 * five text views. inflate creates the row and passes it to bind. bind resolves all six ids in
 * order and throws at the first one missing, so every field is non-null on a returned instance.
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
 * Binds R.layout.credit_history_row, one credit or deduction.
 */
public final class CreditHistoryRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so other root classes throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout rather than a text view. tvGstAmount is looked up separately from the root,
   * whether or not it sits inside this group.
   */
  @NonNull
  public final LinearLayout llGstRow;

  @NonNull
  public final TextView tvAmount;

  /**
   * Shares its id name with the title in ChatHistoryRowBinding. Each binding searches only below
   * its own root, so the shared id causes no clash.
   */
  @NonNull
  public final TextView tvChatHisTitle;

  @NonNull
  public final TextView tvChatStatus;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGstAmount;

  private CreditHistoryRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llGstRow,
      @NonNull TextView tvAmount, @NonNull TextView tvChatHisTitle, @NonNull TextView tvChatStatus,
      @NonNull TextView tvDesc, @NonNull TextView tvGstAmount) {
    this.rootView = rootView;
    this.llGstRow = llGstRow;
    this.tvAmount = tvAmount;
    this.tvChatHisTitle = tvChatHisTitle;
    this.tvChatStatus = tvChatStatus;
    this.tvDesc = tvDesc;
    this.tvGstAmount = tvGstAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is built unattached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is added only when attachToParent is true; in that case parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.credit_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditHistoryRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order: group, amount, title, status, description, tax amount. A break
    // keeps id at the view that failed.
    missingId: {
      id = R.id.ll_gst_row;
      LinearLayout llGstRow = ViewBindings.findChildViewById(rootView, id);
      if (llGstRow == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_chat_his_title;
      TextView tvChatHisTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatHisTitle == null) {
        break missingId;
      }

      id = R.id.tv_chat_status;
      TextView tvChatStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvChatStatus == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_gst_amount;
      TextView tvGstAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvGstAmount == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new CreditHistoryRowBinding((LinearLayout) rootView, llGstRow, tvAmount,
          tvChatHisTitle, tvChatStatus, tvDesc, tvGstAmount);
    }
    // For example, if tv_chat_status and tv_desc are both absent, only tv_chat_status is named,
    // because the lookups stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
