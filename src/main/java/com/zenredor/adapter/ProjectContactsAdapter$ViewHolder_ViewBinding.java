/*
 * Fills the five view fields of ProjectContactsAdapter.ViewHolder from a row view, and clears them
 * again. The constructor looks up each id in source and casts it to the expected widget type.
 * unbind nulls the same fields and may run only once per binding.
 */
package com.zenredor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ProjectContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectContactsAdapter.ViewHolder target;

  @UiThread
  public ProjectContactsAdapter$ViewHolder_ViewBinding(ProjectContactsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // the view has a different widget type. The row is then never half bound.
    target.mImageProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'mImageProfile'", ImageView.class);
    target.mFullname = Utils.findRequiredViewAsType(source, R.id.txt_fullname, "field 'mFullname'", TextView.class);
    target.mCompany = Utils.findRequiredViewAsType(source, R.id.txt_company, "field 'mCompany'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'mStatus'", TextView.class);
    target.mNotifcations = Utils.findRequiredViewAsType(source, R.id.txt_notifications, "field 'mNotifcations'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectContactsAdapter.ViewHolder target = this.target;
    // A second unbind is refused, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that this binding stops holding a reference to the
    // holder.
    this.target = null;

    target.mImageProfile = null;
    target.mFullname = null;
    target.mCompany = null;
    target.mStatus = null;
    target.mNotifcations = null;
  }
}
