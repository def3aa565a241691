/*
 * Wires UserCategoriesActivity to its layout. The constructor looks up each required view by id
 * and assigns it to the matching field, failing if a view is missing or of the wrong type. It also
 * attaches a click listener to the save button that calls onSavePressed. unbind clears every field
 * reference and detaches that listener, and it may run only once.
 */
package com.zenredor.activity.pro;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewToolbar;

public class UserCategoriesActivity_ViewBinding implements Unbinder {
  private UserCategoriesActivity target;

  /**
   * The save button, held so unbind can remove its listener.
   */
  private View view7f090097;

  public UserCategoriesActivity_ViewBinding(UserCategoriesActivity target) {
    // Binds against the activity's decor view, so the layout must already be set, as onCreate does
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public UserCategoriesActivity_ViewBinding(final UserCategoriesActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mLayoutResults = Utils.findRequiredViewAsType(source, R.id.rr_result, "field 'mLayoutResults'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSavePressed'");
    view7f090097 = view;
    // The debouncing listener drops repeated rapid clicks, so a quick double tap does not start
    // two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSavePressed();
      }
    });
  }

  @Override
  public void unbind() {
    UserCategoriesActivity target = this.target;
    // target is already null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgress = null;
    target.mList = null;
    target.mLayoutResults = null;

    view7f090097.setOnClickListener(null);
    view7f090097 = null;
  }
}
