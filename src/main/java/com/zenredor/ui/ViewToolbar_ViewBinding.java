/*
 * Links ViewToolbar's toolbar and logo fields to views found by id, and clears them on unbind.
 */
package com.zenredor.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenredor.R;

public class ViewToolbar_ViewBinding implements Unbinder {
  private ViewToolbar target;

  public ViewToolbar_ViewBinding(ViewToolbar target) {
    this(target, target);
  }

  /**
   * Both lookups throw if the id is missing or the view has another type.
   */
  public ViewToolbar_ViewBinding(ViewToolbar target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarLogo = Utils.findRequiredViewAsType(source, R.id.img_toolbar_logo, "field 'mToolbarLogo'", ImageView.class);
  }

  /**
   * A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    ViewToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarLogo = null;
  }
}
