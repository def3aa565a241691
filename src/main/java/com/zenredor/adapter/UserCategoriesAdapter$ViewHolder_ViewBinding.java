/*
 * Fills the single checkbox field of UserCategoriesAdapter.ViewHolder from a row view, and unbind
 * clears it again, only once per binding.
 */
package com.zenredor.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class UserCategoriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserCategoriesAdapter.ViewHolder target;

  @UiThread
  public UserCategoriesAdapter$ViewHolder_ViewBinding(UserCategoriesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws an exception naming the field if cb_category is missing from the row layout or is not
    // a CheckBox.
    target.mCbCategory = Utils.findRequiredViewAsType(source, R.id.cb_category, "field 'mCbCategory'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCategoriesAdapter.ViewHolder target = this.target;
    // A second unbind is refused, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbCategory = null;
  }
}
