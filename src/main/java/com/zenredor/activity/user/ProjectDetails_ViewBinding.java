/*
 * Connects ProjectDetails to its layout by looking up the toolbar, tab layout and pager by ID and
 * storing them in the activity's fields. unbind clears them again and throws if called a second
 * time. The one-argument constructor uses the window's decor view as the root, so the content view
 * must be set first.
 */
package com.zenredor.activity.user;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zenredor.R;
import com.zenredor.ui.ViewToolbar;

public class ProjectDetails_ViewBinding implements Unbinder {
  private ProjectDetails target;

  public ProjectDetails_ViewBinding(ProjectDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectDetails_ViewBinding(ProjectDetails target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProjectDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
