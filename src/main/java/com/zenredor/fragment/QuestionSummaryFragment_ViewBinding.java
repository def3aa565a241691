/*
 * Binds the seven views that QuestionSummaryFragment declares with @BindView, looking each one up
 * by id in the inflated summary layout. unbind nulls the same fields, so the fragment keeps no
 * references to the old view tree. The assignments follow a different order from the fields in the
 * fragment, which has no effect because each one stands alone.
 */
package com.zenredor.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class QuestionSummaryFragment_ViewBinding implements Unbinder {
  private QuestionSummaryFragment target;

  @UiThread
  public QuestionSummaryFragment_ViewBinding(QuestionSummaryFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescription'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'mLocation'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'mPhone'", TextView.class);
    target.mListAnswers = Utils.findRequiredViewAsType(source, R.id.list_answers, "field 'mListAnswers'", RecyclerView.class);
    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.txt_category_name, "field 'mCategoryName'", TextView.class);
    target.mSubcategoryName = Utils.findRequiredViewAsType(source, R.id.txt_subcategory_name, "field 'mSubcategoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionSummaryFragment target = this.target;
    // Guard against unbinding twice: the first call clears target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mLocation = null;
    target.mPhone = null;
    target.mListAnswers = null;
    target.mCategoryName = null;
    target.mSubcategoryName = null;
  }
}
