/*
 * Binds the title, the subtitle and the option container by id, and throws immediately if any of
 * them is missing or has another type. The option buttons are not bound here, because
 * QuestionStepFragment creates them in code. unbind clears the three fields and may run only once.
 */
package com.zenredor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class QuestionStepFragment_ViewBinding implements Unbinder {
  private QuestionStepFragment target;

  @UiThread
  public QuestionStepFragment_ViewBinding(QuestionStepFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'mSubTitle'", TextView.class);
    target.mLayoutGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'mLayoutGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionStepFragment target = this.target;
    // A repeated unbind throws rather than nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mLayoutGroup = null;
  }
}
