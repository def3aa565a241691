/*
 * Connects ReportProjectActivity's toolbar and message layout fields, and its send button's click,
 * to their layout ids. unbind clears the fields and the listener, and it can run only once.
 */
package com.zenredor.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zenredor.R;
import com.zenredor.ui.ViewToolbar;

public class ReportProjectActivity_ViewBinding implements Unbinder {
  private ReportProjectActivity target;

  private View btnSend;

  public ReportProjectActivity_ViewBinding(ReportProjectActivity target) {
    // The decor view root means setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ReportProjectActivity_ViewBinding(final ReportProjectActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mTilMessage = Utils.findRequiredViewAsType(source, R.id.til_message, "field 'mTilMessage'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendPressed'");
    btnSend = view;
    // The debounced listener drops a quick repeat tap instead of calling onSendPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ReportProjectActivity target = this.target;
    // target is nulled here, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTilMessage = null;

    btnSend.setOnClickListener(null);
    btnSend = null;
  }
}
