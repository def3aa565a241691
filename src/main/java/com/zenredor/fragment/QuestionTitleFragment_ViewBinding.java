/*
 * Connects QuestionTitleFragment to its view. The constructor finds the required title field
 * inside the given root and stores it in mTitle, and unbind clears that field once.
 */
package com.zenredor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;

/**
 * Binds the title field of QuestionTitleFragment.
 */
public class QuestionTitleFragment_ViewBinding implements Unbinder {
  private QuestionTitleFragment target;

  /**
   * Runs on the main thread and throws when vet_title is missing or is not a ViewEditText.
   */
  @UiThread
  public QuestionTitleFragment_ViewBinding(QuestionTitleFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.vet_title, "field 'mTitle'", ViewEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionTitleFragment target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing mTitle removes the fragment's reference to a view that is no longer in use.
    target.mTitle = null;
  }
}
