/*
 * Binds the description field, the filename label and the file button by id, and throws at once if
 * one is missing or has another type. Taps on the button go to changeProfileImage through a
 * debouncing listener. unbind reverses all of this and may run only once.
 */
package com.zenredor.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;

public class QuestionDescriptionFragment_ViewBinding implements Unbinder {
  private QuestionDescriptionFragment target;

  /**
   * The button is kept here so unbind can remove its listener even after the fragment's own field
   * has been set to null.
   */
  private View view7f090091;

  @UiThread
  public QuestionDescriptionFragment_ViewBinding(final QuestionDescriptionFragment target,
      View source) {
    this.target = target;

    View view;
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.vet_description, "field 'mDescription'", ViewEditText.class);
    target.mFilename = Utils.findRequiredViewAsType(source, R.id.txt_filename, "field 'mFilename'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_file, "field 'mFileButton' and method 'changeProfileImage'");
    target.mFileButton = Utils.castView(view, R.id.btn_file, "field 'mFileButton'", Button.class);
    view7f090091 = view;
    // DebouncingOnClickListener drops a rapid second tap, so a double tap cannot toggle the
    // attachment twice or open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfileImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDescriptionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, since target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
    target.mFilename = null;
    target.mFileButton = null;

    view7f090091.setOnClickListener(null);
    view7f090091 = null;
  }
}
