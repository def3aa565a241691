/*
 * Connects the contacts fragment to its inflated layout: the constructor looks up four views by id
 * and stores them in the fragment's fields, and unbind clears them again.
 */
package com.zenredor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ProjectContactsFragment_ViewBinding implements Unbinder {
  private ProjectContactsFragment target;

  @UiThread
  public ProjectContactsFragment_ViewBinding(ProjectContactsFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLayoutContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'mLayoutContacts'", LinearLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mEmptyPro = Utils.findRequiredViewAsType(source, R.id.txt_empty_pro, "field 'mEmptyPro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectContactsFragment target = this.target;
    // Because target was nulled by the first call, a second unbind fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mLayoutContacts = null;
    target.mList = null;
    target.mEmptyPro = null;
  }
}
