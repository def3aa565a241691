/*
 * Connects CreditsActivity to its layout. The constructor finds five required views by id and
 * stores them in the activity's fields, and unbind clears those fields once. No click listeners
 * are attached here, so unbind has nothing to detach.
 */
package com.zenredor.activity.pro;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;

/**
 * Binds the views of CreditsActivity; the screen has no bound clicks, Buy is wired by the adapter.
 */
public class CreditsActivity_ViewBinding implements Unbinder {
  private CreditsActivity target;

  public CreditsActivity_ViewBinding(CreditsActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CreditsActivity_ViewBinding(CreditsActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and the fields that
    // follow are then left unset.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mViewHeaderProfile = Utils.findRequiredViewAsType(source, R.id.view_header_profile, "field 'mViewHeaderProfile'", ViewHeaderProfile.class);
    target.mListProducts = Utils.findRequiredViewAsType(source, R.id.list_products, "field 'mListProducts'", RecyclerView.class);
    target.mListHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'mListHistory'", RecyclerView.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditsActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewHeaderProfile = null;
    target.mListProducts = null;
    target.mListHistory = null;
    target.mTxtEmpty = null;
  }
}
