/*
 * Connects InformationsActivity's toolbar and text views to the views in its layout and routes
 * taps on the contact button, website text and logo to the activity's handlers. Each clickable
 * view is kept in its own field so unbind can remove its listener, and unbind then clears every
 * field.
 */
package com.zenredor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewToolbar;

public class InformationsActivity_ViewBinding implements Unbinder {
  private InformationsActivity target;

  private View view7f09008d;

  private View view7f0902ff;

  private View view7f090173;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public InformationsActivity_ViewBinding(InformationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InformationsActivity_ViewBinding(final InformationsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or has the wrong type, naming the field
    // or method it was meant for.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'mVersion'", TextView.class);
    target.mTxtPrivacyTerms = Utils.findRequiredViewAsType(source, R.id.txt_privacy_terms, "field 'mTxtPrivacyTerms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_contact, "method 'onContactPressed'");
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactPressed();
      }
    });
    // The website text and the logo are bound separately, but both listeners call openWebsite.
    view = Utils.findRequiredView(source, R.id.txt_website, "method 'openWebsite'");
    view7f0902ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWebsite();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_logo, "method 'openWebsite'");
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWebsite();
      }
    });
  }

  @Override
  public void unbind() {
    InformationsActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mVersion = null;
    target.mTxtPrivacyTerms = null;

    // Every stored clickable view drops its listener so that it no longer holds a reference to the
    // activity.
    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
  }
}
