/*
 * Fills the credits, price and buy-button fields of a product row holder from its row layout, and
 * empties them on unbind. Each lookup fails at once if the id is absent or is not the expected
 * view class. A second unbind call throws because the target was already cleared.
 */
package com.zenredor.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductsAdapter.ViewHolder target;

  @UiThread
  public ProductsAdapter$ViewHolder_ViewBinding(ProductsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCredits = Utils.findRequiredViewAsType(source, R.id.txt_credits, "field 'mCredits'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'mPrice'", TextView.class);
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCredits = null;
    target.mPrice = null;
    target.mBtnBuy = null;
  }
}
