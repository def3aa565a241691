/*
 * Connects a ViewEditText's three child fields to views found by id in a source view, and clears
 * them again on unbind.
 */
package com.zenredor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zenredor.R;

public class ViewEditText_ViewBinding implements Unbinder {
  private ViewEditText target;

  public ViewEditText_ViewBinding(ViewEditText target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing or the view has another type, naming the field in the
   * message.
   */
  public ViewEditText_ViewBinding(ViewEditText target, View source) {
    this.target = target;

    target.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til, "field 'mTextInputLayout'", TextInputLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageIcon'", ImageView.class);
  }

  /**
   * Can run only once: a second call finds target null and throws. Nulling the fields lets the
   * views be released.
   */
  @Override
  public void unbind() {
    ViewEditText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextInputLayout = null;
    target.mEditText = null;
    target.mImageIcon = null;
  }
}
