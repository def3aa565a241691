/*
 * Connects the dashboard activity to its layout. Each bound field is looked up by id in the given
 * root view and cast to its expected type. The profile picture and the add-project button get
 * click listeners that call the activity's handlers. unbind reverses all of this: it clears the
 * fields and listeners and may run only once.
 */
package com.zenredor.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.zenredor.R;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;

public class DashboardUserActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; null marks bindings already cleared.
   */
  private DashboardUserActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View vhpImgProfileView;

  private View fabAddProjectView;

  public DashboardUserActivity_ViewBinding(DashboardUserActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardUserActivity_ViewBinding(final DashboardUserActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the id is missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mSwipteRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipteRefreshLayout'", SwipeRefreshLayout.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
    target.mViewHeaderProfile = Utils.findRequiredViewAsType(source, R.id.view_header_profile, "field 'mViewHeaderProfile'", ViewHeaderProfile.class);
    view = Utils.findRequiredView(source, R.id.vhp_img_profile, "method 'onProfilePressed'");
    vhpImgProfileView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap opens the profile
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_add_project, "method 'onAddProjectPressed'");
    fabAddProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddProjectPressed();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardUserActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDrawer = null;
    target.mNavigationView = null;
    target.mList = null;
    target.mSwipteRefreshLayout = null;
    target.mTxtEmpty = null;
    target.mViewHeaderProfile = null;

    // Removing the listeners stops these views from calling back into the activity.
    vhpImgProfileView.setOnClickListener(null);
    vhpImgProfileView = null;
    fabAddProjectView.setOnClickListener(null);
    fabAddProjectView = null;
  }
}
