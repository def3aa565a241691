/*
 * Connects ForgotPasswordActivity's toolbar and email field to the views in its layout and sends
 * send-button taps to onSendPressed. unbind clears these links again and may run only once.
 */
package com.zenredor.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewToolbar;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View view7f090098;

  /**
   * Uses the window's decor view as the root, so the content view must be set before this is
   * built.
   */
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mVetEmail = Utils.findRequiredViewAsType(source, R.id.vet_email, "field 'mVetEmail'", ViewEditText.class);
    // The send button has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendPressed'");
    view7f090098 = view;
    // Repeat taps in quick succession are ignored, so one tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mVetEmail = null;

    view7f090098.setOnClickListener(null);
    view7f090098 = null;
  }
}
