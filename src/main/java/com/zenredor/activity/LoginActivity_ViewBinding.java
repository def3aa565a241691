/*
 * Connects LoginActivity's two edit-text fields and three buttons to their layout ids under a root
 * view. The constructor assigns the fields on the activity and routes each button's click to the
 * matching activity method. unbind undoes this, nulling the fields and removing the listeners, and
 * it can run only once per binding.
 */
package com.zenredor.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLogin;

  private View btnSignup;

  private View btnForgotPassword;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; LoginActivity
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mVetEmail = Utils.findRequiredViewAsType(source, R.id.vet_email, "field 'mVetEmail'", ViewEditText.class);
    target.mVetPassword = Utils.findRequiredViewAsType(source, R.id.vet_password, "field 'mVetPassword'", ViewEditText.class);
    View view;
    // The quoted text names the method in the error raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginPressed'");
    btnLogin = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signup, "method 'onSignupPressed'");
    btnSignup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignupPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_password, "method 'onForgotPasswordPressed'");
    btnForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordPressed();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVetEmail = null;
    target.mVetPassword = null;

    // Removing the listener ends the button's reference to the activity held by the anonymous
    // listener.
    btnLogin.setOnClickListener(null);
    btnLogin = null;
    btnSignup.setOnClickListener(null);
    btnSignup = null;
    btnForgotPassword.setOnClickListener(null);
    btnForgotPassword = null;
  }
}
