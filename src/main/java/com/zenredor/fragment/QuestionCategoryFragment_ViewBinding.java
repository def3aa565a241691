/*
 * Binds the category fragment's title, subtitle and radio container views from its layout by id,
 * and unbind clears those fields again.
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

public class QuestionCategoryFragment_ViewBinding implements Unbinder {
  private QuestionCategoryFragment target;

  @UiThread
  public QuestionCategoryFragment_ViewBinding(QuestionCategoryFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'mSubTitle'", TextView.class);
    target.mLayoutGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'mLayoutGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionCategoryFragment target = this.target;
    // A second call fails here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mLayoutGroup = null;
  }
}
