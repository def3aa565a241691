/*
 * Connects AccountValidationActivity to its layout. The constructor finds four views by id, writes
 * them into the activity's fields, and attaches a debounced click listener to three buttons that
 * calls the matching handler. The buttons are kept in fields so that unbind can remove their
 * listeners after clearing the activity's fields. unbind may run only once.
 */
package com.zenredor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewToolbar;

/**
 * Binds views and click handlers for AccountValidationActivity; the buttons are kept so unbind can
 * detach their listeners.
 */
public class AccountValidationActivity_ViewBinding implements Unbinder {
  private AccountValidationActivity target;

  private View btnVerify;

  private View btnResend;

  private View btnChangeEmail;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs.
   */
  public AccountValidationActivity_ViewBinding(AccountValidationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountValidationActivity_ViewBinding(final AccountValidationActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception that names the field when the id is missing or the view has another
    // type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mTxtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'mTxtEmail'", TextView.class);
    target.mVetCode = Utils.findRequiredViewAsType(source, R.id.vet_code, "field 'mVetCode'", ViewEditText.class);
    target.mVetEmail = Utils.findRequiredViewAsType(source, R.id.vet_email, "field 'mVetEmail'", ViewEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'onVerifyPressed'");
    btnVerify = view;
    // DebouncingOnClickListener lets through one click per frame across all such listeners, so two
    // quick taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resend, "method 'onResendPressed'");
    btnResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_email, "method 'onChangeEmailPressed'");
    btnChangeEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeEmailPressed();
      }
    });
  }

  @Override
  public void unbind() {
    AccountValidationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind call throws at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mTxtEmail = null;
    target.mVetCode = null;
    target.mVetEmail = null;

    // Removing the listeners means the buttons no longer hold a reference to the activity.
    btnVerify.setOnClickListener(null);
    btnVerify = null;
    btnResend.setOnClickListener(null);
    btnResend = null;
    btnChangeEmail.setOnClickListener(null);
    btnChangeEmail = null;
  }
}
