/*
 * Connects ProjectProfilePro's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each view by id in the given root, casts it to the field's type and stores
 * it on the target. It also attaches debounced click listeners that call onAssignPressed,
 * onCallPressed and onChatPressed. The three clickable views are kept in fields so unbind can
 * detach their listeners after it clears every view field on the target.
 */
package com.zenredor.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;

public class ProjectProfilePro_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call sees it and throws.
   */
  private ProjectProfilePro target;

  /**
   * This field and the next two hold the clickable views, kept only so unbind can remove their
   * listeners.
   */
  private View view7f090087;

  private View view7f090318;

  private View view7f090319;

  public ProjectProfilePro_ViewBinding(ProjectProfilePro target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectProfilePro_ViewBinding(final ProjectProfilePro target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mViewHeaderProfile = Utils.findRequiredViewAsType(source, R.id.view_header_profile, "field 'mViewHeaderProfile'", ViewHeaderProfile.class);
    target.mLayoutProfile = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'mLayoutProfile'", LinearLayout.class);
    target.mViewDescription = Utils.findRequiredViewAsType(source, R.id.view_description, "field 'mViewDescription'", LinearLayout.class);
    target.mVetName = Utils.findRequiredViewAsType(source, R.id.vet_name, "field 'mVetName'", ViewEditText.class);
    target.mVetSurname = Utils.findRequiredViewAsType(source, R.id.vet_surname, "field 'mVetSurname'", ViewEditText.class);
    target.mVetCompany = Utils.findRequiredViewAsType(source, R.id.vet_company, "field 'mVetCompany'", ViewEditText.class);
    target.mEtDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mEtDescription'", EditText.class);
    target.mVetPhone = Utils.findRequiredViewAsType(source, R.id.vet_phone, "field 'mVetPhone'", ViewEditText.class);
    target.mVetEmail = Utils.findRequiredViewAsType(source, R.id.vet_email, "field 'mVetEmail'", ViewEditText.class);
    target.mVetWebsite = Utils.findRequiredViewAsType(source, R.id.vet_website, "field 'mVetWebsite'", ViewEditText.class);
    target.mVetLinkedin = Utils.findRequiredViewAsType(source, R.id.vet_linkedin, "field 'mVetLinkedin'", ViewEditText.class);
    target.mLayoutAssign = Utils.findRequiredViewAsType(source, R.id.ll_assign, "field 'mLayoutAssign'", LinearLayout.class);
    // The assign button backs both the mBtnAssign field and a click handler, so it is found once
    // and then cast separately.
    view = Utils.findRequiredView(source, R.id.btn_assign, "field 'mBtnAssign' and method 'onAssignPressed'");
    target.mBtnAssign = Utils.castView(view, R.id.btn_assign, "field 'mBtnAssign'", Button.class);
    view7f090087 = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
    // quick double tap calls onAssignPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssignPressed();
      }
    });
    target.mLayoutCountry = Utils.findRequiredViewAsType(source, R.id.ll_country, "field 'mLayoutCountry'", LinearLayout.class);
    target.mLayoutCity = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'mLayoutCity'", LinearLayout.class);
    target.mVetCountry = Utils.findRequiredViewAsType(source, R.id.vet_country, "field 'mVetCountry'", ViewEditText.class);
    target.mVetCity = Utils.findRequiredViewAsType(source, R.id.vet_city, "field 'mVetCity'", ViewEditText.class);
    // The call and chat views are bound only for clicks and have no field on the target.
    view = Utils.findRequiredView(source, R.id.vhp_call, "method 'onCallPressed'");
    view7f090318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.vhp_chat, "method 'onChatPressed'");
    view7f090319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectProfilePro target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mToolbar = null;
    target.mProgress = null;
    target.mViewHeaderProfile = null;
    target.mLayoutProfile = null;
    target.mViewDescription = null;
    target.mVetName = null;
    target.mVetSurname = null;
    target.mVetCompany = null;
    target.mEtDescription = null;
    target.mVetPhone = null;
    target.mVetEmail = null;
    target.mVetWebsite = null;
    target.mVetLinkedin = null;
    target.mLayoutAssign = null;
    target.mBtnAssign = null;
    target.mLayoutCountry = null;
    target.mLayoutCity = null;
    target.mVetCountry = null;
    target.mVetCity = null;

    // Listeners are removed before the fields are nulled, since each view is reached only through
    // its field.
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
    view7f090318.setOnClickListener(null);
    view7f090318 = null;
    view7f090319.setOnClickListener(null);
    view7f090319 = null;
  }
}
