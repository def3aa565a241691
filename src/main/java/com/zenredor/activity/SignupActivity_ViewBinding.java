/*
 * Wires SignupActivity's layout into its fields and click handlers. The constructor finds each
 * view by id under the source view, casts it into the activity's fields, and attaches debounced
 * listeners that call the activity's handler methods. The four clickable views are also kept here
 * so that unbind can later detach their listeners. unbind may run only once, and it leaves every
 * bound field of the activity null.
 */
package com.zenredor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewToolbar;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  /**
   * These views are kept only so unbind can remove their listeners. img_profile_edit and
   * btn_signup have no activity field of their own, so this is the only reference to them.
   */
  private View btnCustomerView;
  private View btnProView;
  private View imgProfileEditView;
  private View btnSignupView;

  public SignupActivity_ViewBinding(SignupActivity target) {
    // The window's decor view becomes the search root, so every id below must exist in the content
    // the activity has already set.
    this(target, target.getWindow().getDecorView());
  }

  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mSpCountry = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'mSpCountry'", Spinner.class);
    target.mSpCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'mSpCity'", Spinner.class);
    // One lookup serves both the field and the click listener. The description string is what the
    // lookup reports if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_customer, "field 'mBtnCustomer' and method 'onCustomerPressed'");
    target.mBtnCustomer = Utils.castView(view, R.id.btn_customer, "field 'mBtnCustomer'", Button.class);
    btnCustomerView = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so a rapid double tap calls onCustomerPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCustomerPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pro, "field 'mBtnPro' and method 'onProPressed'");
    target.mBtnPro = Utils.castView(view, R.id.btn_pro, "field 'mBtnPro'", Button.class);
    btnProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onProPressed();
      }
    });
    target.mTxtPrivacyTerms = Utils.findRequiredViewAsType(source, R.id.txt_privacy_terms, "field 'mTxtPrivacyTerms'", TextView.class);
    target.mImgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'mImgProfile'", ImageView.class);
    target.mCbPrivacyTerms = Utils.findRequiredViewAsType(source, R.id.cb_privacy_terms, "field 'mCbPrivacyTerms'", CheckBox.class);
    target.mVetName = Utils.findRequiredViewAsType(source, R.id.vet_name, "field 'mVetName'", ViewEditText.class);
    target.mVetSurname = Utils.findRequiredViewAsType(source, R.id.vet_surname, "field 'mVetSurname'", ViewEditText.class);
    target.mVetEmail = Utils.findRequiredViewAsType(source, R.id.vet_email, "field 'mVetEmail'", ViewEditText.class);
    target.mVetPassword = Utils.findRequiredViewAsType(source, R.id.vet_password, "field 'mVetPassword'", ViewEditText.class);
    target.mVetPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.vet_password_repeat, "field 'mVetPasswordRepeat'", ViewEditText.class);
    // Only a click listener is bound for this id; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.img_profile_edit, "method 'changeProfileImage'");
    imgProfileEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeProfileImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signup, "method 'onSignupPressed'");
    btnSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignupPressed();
      }
    });
  }

  @Override
  public void unbind() {
    SignupActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSpCountry = null;
    target.mSpCity = null;
    target.mBtnCustomer = null;
    target.mBtnPro = null;
    target.mTxtPrivacyTerms = null;
    target.mImgProfile = null;
    target.mCbPrivacyTerms = null;
    target.mVetName = null;
    target.mVetSurname = null;
    target.mVetEmail = null;
    target.mVetPassword = null;
    target.mVetPasswordRepeat = null;

    // The listeners are removed as well as the references being dropped, because each anonymous
    // listener holds the activity and the views may outlive it.
    btnCustomerView.setOnClickListener(null);
    btnCustomerView = null;
    btnProView.setOnClickListener(null);
    btnProView = null;
    imgProfileEditView.setOnClickListener(null);
    imgProfileEditView = null;
    btnSignupView.setOnClickListener(null);
    btnSignupView = null;
  }
}
