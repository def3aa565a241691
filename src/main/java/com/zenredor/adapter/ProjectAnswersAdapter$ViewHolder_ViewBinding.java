/*
 * Fills the question and answers text fields of a project answer row holder from its row layout,
 * and empties them on unbind. A missing or wrongly typed view makes construction throw, and a
 * second unbind throws too.
 */
package com.zenredor.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ProjectAnswersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectAnswersAdapter.ViewHolder target;

  @UiThread
  public ProjectAnswersAdapter$ViewHolder_ViewBinding(ProjectAnswersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mQuestion = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'mQuestion'", TextView.class);
    target.mAnswers = Utils.findRequiredViewAsType(source, R.id.txt_answers, "field 'mAnswers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectAnswersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestion = null;
    target.mAnswers = null;
  }
}
