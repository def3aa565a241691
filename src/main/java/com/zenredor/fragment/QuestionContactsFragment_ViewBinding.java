/*
 * Binds the phone ViewEditText from the contacts layout into the fragment, and unbind clears that
 * field, failing if called twice.
 */
package com.zenredor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;

public class QuestionContactsFragment_ViewBinding implements Unbinder {
  private QuestionContactsFragment target;

  @UiThread
  public QuestionContactsFragment_ViewBinding(QuestionContactsFragment target, View source) {
    this.target = target;

    // Fails at once if vet_phone is absent or is not a ViewEditText.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.vet_phone, "field 'mPhone'", ViewEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
  }
}
