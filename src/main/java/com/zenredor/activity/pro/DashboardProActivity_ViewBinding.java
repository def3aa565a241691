/*
 * Connects DashboardProActivity's view fields and click handlers to the inflated layout, and
 * detaches them again later. The one-argument constructor uses the window's decor view as the
 * root. The main constructor looks up each required view by ID, casts it to the field's type, and
 * installs debounced click listeners for the filter button and the profile image. unbind may run
 * only once; it nulls every field and removes both listeners.
 */
package com.zenredor.activity.pro;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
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

public class DashboardProActivity_ViewBinding implements Unbinder {
  private DashboardProActivity target;

  /**
   * Holds the filter button so that unbind can remove its click listener.
   */
  private View view7f090092;

  /**
   * Holds the profile image, which has no field in the activity, so that its listener can be
   * cleared in unbind.
   */
  private View view7f09031b;

  @UiThread
  public DashboardProActivity_ViewBinding(DashboardProActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardProActivity_ViewBinding(final DashboardProActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the ID is absent or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mSwipteRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipteRefreshLayout'", SwipeRefreshLayout.class);
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
    target.mViewHeaderProfile = Utils.findRequiredViewAsType(source, R.id.view_header_profile, "field 'mViewHeaderProfile'", ViewHeaderProfile.class);
    // The filter button backs both a field and a click method, so it is looked up once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'mBtnFilter' and method 'openFilterCategory'");
    target.mBtnFilter = Utils.castView(view, R.id.btn_filter, "field 'mBtnFilter'", Button.class);
    view7f090092 = view;
    // DebouncingOnClickListener drops a click that comes too soon after one it already handled, so
    // a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilterCategory(p0);
      }
    });
    target.mLayoutFilters = Utils.findRequiredViewAsType(source, R.id.ll_filters, "field 'mLayoutFilters'", LinearLayout.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txt_header_title, "field 'mHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vhp_img_profile, "method 'onProfilePressed'");
    view7f09031b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilePressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardProActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDrawer = null;
    target.mNavigationView = null;
    target.mList = null;
    target.mSwipteRefreshLayout = null;
    target.mTxtEmpty = null;
    target.mViewHeaderProfile = null;
    target.mBtnFilter = null;
    target.mLayoutFilters = null;
    target.mHeaderTitle = null;

    view7f090092.setOnClickListener(null);
    view7f090092 = null;
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
  }
}
