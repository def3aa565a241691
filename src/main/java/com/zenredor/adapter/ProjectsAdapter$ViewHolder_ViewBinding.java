/*
 * Fills the six TextView fields of ProjectsAdapter.ViewHolder from a row view, and clears them
 * again. The constructor looks up each id in source and casts it to TextView. unbind nulls the
 * same fields and may run only once per binding, so the holder no longer keeps its views.
 */
package com.zenredor.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ProjectsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectsAdapter.ViewHolder target;

  @UiThread
  public ProjectsAdapter$ViewHolder_ViewBinding(ProjectsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from item_project or
    // is not a TextView. The row is then never left half bound.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'mTxtLocation'", TextView.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'mTxtStatus'", TextView.class);
    target.mTxtCategoryName = Utils.findRequiredViewAsType(source, R.id.txt_category_name, "field 'mTxtCategoryName'", TextView.class);
    target.mTxtBids = Utils.findRequiredViewAsType(source, R.id.txt_bids, "field 'mTxtBids'", TextView.class);
    target.mTxtNotifications = Utils.findRequiredViewAsType(source, R.id.txt_notifications, "field 'mTxtNotifications'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectsAdapter.ViewHolder target = this.target;
    // Calling unbind twice is refused, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so this binding no longer refers to the holder.
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtLocation = null;
    target.mTxtStatus = null;
    target.mTxtCategoryName = null;
    target.mTxtBids = null;
    target.mTxtNotifications = null;
  }
}
