/*
 * Binds the three views that QuestionSubcategoryFragment declares with @BindView, looking each one
 * up by id in its inflated layout, and nulls them again on unbind.
 */
package com.zenredor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class QuestionSubcategoryFragment_ViewBinding implements Unbinder {
  private QuestionSubcategoryFragment target;

  @UiThread
  public QuestionSubcategoryFragment_ViewBinding(QuestionSubcategoryFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'mSubTitle'", TextView.class);
    target.mLayoutGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'mLayoutGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuestionSubcategoryFragment target = this.target;
    // The first unbind clears target, so a second call throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mLayoutGroup = null;
  }
}
