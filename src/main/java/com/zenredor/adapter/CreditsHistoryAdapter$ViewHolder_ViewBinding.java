/*
 * Fills the type, title, date and credits fields of a credit history row holder from its row
 * layout, and empties them again on unbind. Each lookup throws if the id is absent or names a view
 * of another class. Unbind runs once, and a second call fails because the target was already
 * cleared.
 */
package com.zenredor.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class CreditsHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditsHistoryAdapter.ViewHolder target;

  @UiThread
  public CreditsHistoryAdapter$ViewHolder_ViewBinding(CreditsHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'mType'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mDate'", TextView.class);
    target.mCredits = Utils.findRequiredViewAsType(source, R.id.txt_credits, "field 'mCredits'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mType = null;
    target.mTitle = null;
    target.mDate = null;
    target.mCredits = null;
  }
}
