/*
 * Connects ProfileActivity to its layout: each annotated view is looked up by ID and stored in the
 * matching field, and three click targets are wired to changeProfileImage and onSavePressed.
 * unbind reverses all of it and may run only once.
 */
package com.zenredor.activity.user;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View viewVhpProfileEdit;

  private View viewVhpImgProfile;

  private View viewBtnSave;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as onCreate
   * does before ButterKnife.bind.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mViewHeaderProfile = Utils.findRequiredViewAsType(source, R.id.view_header_profile, "field 'mViewHeaderProfile'", ViewHeaderProfile.class);
    target.mVetName = Utils.findRequiredViewAsType(source, R.id.vet_name, "field 'mVetName'", ViewEditText.class);
    target.mVetSurname = Utils.findRequiredViewAsType(source, R.id.vet_surname, "field 'mVetSurname'", ViewEditText.class);
    target.mVetEmail = Utils.findRequiredViewAsType(source, R.id.vet_email, "field 'mVetEmail'", ViewEditText.class);
    target.mVetPhone = Utils.findRequiredViewAsType(source, R.id.vet_phone, "field 'mVetPhone'", ViewEditText.class);
    target.mSpCountry = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'mSpCountry'", Spinner.class);
    target.mSpCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'mSpCity'", Spinner.class);
    // Click targets are kept in fields only so unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.vhp_profile_edit, "method 'changeProfileImage'");
    viewVhpProfileEdit = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, which keeps a
    // double tap from opening two dialogs or sending the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfileImage();
      }
    });
    // The edit icon and the profile image both start the same image flow.
    view = Utils.findRequiredView(source, R.id.vhp_img_profile, "method 'changeProfileImage'");
    viewVhpImgProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfileImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSavePressed'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePressed();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewHeaderProfile = null;
    target.mVetName = null;
    target.mVetSurname = null;
    target.mVetEmail = null;
    target.mVetPhone = null;
    target.mSpCountry = null;
    target.mSpCity = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through their callbacks.
    viewVhpProfileEdit.setOnClickListener(null);
    viewVhpProfileEdit = null;
    viewVhpImgProfile.setOnClickListener(null);
    viewVhpImgProfile = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
