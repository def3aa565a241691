/*
 * Binds CreateProjectActivity's annotated view fields and click handlers to the inflated layout.
 * The constructor finds each view by id, failing on a missing or mistyped view. It assigns the
 * views to the activity's fields and wires the back and next buttons to onBackStepPressed and
 * onNextPressed through debouncing listeners. unbind clears the fields and listeners and can run
 * only once.
 */
package com.zenredor.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.LockableHorizontalScrollView;
import com.zenredor.ui.StepperIndicator;
import com.zenredor.ui.ViewToolbar;

public class CreateProjectActivity_ViewBinding implements Unbinder {
  private CreateProjectActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View view7f090089;

  private View view7f090095;

  /**
   * Uses the window's decor view as the root, so every bound id must be somewhere in the
   * activity's layout.
   */
  public CreateProjectActivity_ViewBinding(CreateProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is absent or has the wrong type. Binding therefore fails
   * immediately, not on first use.
   */
  public CreateProjectActivity_ViewBinding(final CreateProjectActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.rr_result, "field 'mLayoutResult'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'mFrameLayout'", FrameLayout.class);
    target.mStepProgress = Utils.findRequiredViewAsType(source, R.id.step_progress, "field 'mStepProgress'", StepperIndicator.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'mScroll'", LockableHorizontalScrollView.class);
    target.mLayoutSteps = Utils.findRequiredViewAsType(source, R.id.ll_steps, "field 'mLayoutSteps'", LinearLayout.class);
    target.mTxtStepsCounter = Utils.findRequiredViewAsType(source, R.id.txt_steps_counter, "field 'mTxtStepsCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onBackStepPressed'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    view7f090089 = view;
    // The debouncing wrapper lets only one click through per frame, so a fast double tap cannot
    // advance the wizard twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackStepPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onNextPressed'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view7f090095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextPressed();
      }
    });
  }

  @Override
  public void unbind() {
    CreateProjectActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgress = null;
    target.mLayoutResult = null;
    target.mFrameLayout = null;
    target.mStepProgress = null;
    target.mScroll = null;
    target.mLayoutSteps = null;
    target.mTxtStepsCounter = null;
    target.mBtnBack = null;
    target.mBtnNext = null;

    // Listeners are removed so the detached buttons no longer hold a reference to the activity.
    view7f090089.setOnClickListener(null);
    view7f090089 = null;
    view7f090095.setOnClickListener(null);
    view7f090095 = null;
  }
}
