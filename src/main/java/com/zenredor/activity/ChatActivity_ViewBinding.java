/*
 * Connects ChatActivity's views and send button to the views in its layout and clears them again.
 * The constructor looks up each view by id and assigns it to the matching field, and unbind sets
 * those fields back to null.
 */
package com.zenredor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewToolbar;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View view7f090098;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mRvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'mRvChat'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgress'", ProgressBar.class);
    target.mChatMessage = Utils.findRequiredViewAsType(source, R.id.et_chat_message, "field 'mChatMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onSendMessagePressed'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", ImageView.class);
    // The button is kept so unbind can remove its click listener.
    view7f090098 = view;
    // The debouncing listener ignores rapid repeat taps, so one tap sends one message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessagePressed();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws instead of clearing bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvChat = null;
    target.mProgress = null;
    target.mChatMessage = null;
    target.mBtnSend = null;

    view7f090098.setOnClickListener(null);
    view7f090098 = null;
  }
}
