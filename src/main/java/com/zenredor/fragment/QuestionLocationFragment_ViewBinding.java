/*
 * Binds the country and city spinners by id and throws at once if either is missing or is not a
 * Spinner. unbind sets both fields to null again and may be called only once.
 */
package com.zenredor.fragment;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class QuestionLocationFragment_ViewBinding implements Unbinder {
  private QuestionLocationFragment target;

  @UiThread
  public QuestionLocationFragment_ViewBinding(QuestionLocationFragment target, View source) {
    this.target = target;

    target.mSpCountry = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'mSpCountry'", Spinner.class);
    target.mSpCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'mSpCity'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionLocationFragment target = this.target;
    // Once target is cleared, any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpCountry = null;
    target.mSpCity = null;
  }
}
