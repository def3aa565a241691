/*
 * Connects ProfileActivity's view fields and click handlers to its layout. The constructor looks
 * up each view by id, assigns it to the matching field and attaches debounced click listeners that
 * call the activity's handlers. unbind reverses all of this and can be called only once.
 */
package com.zenredor.activity.pro;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenredor.R;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private ProfileActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewCategories;

  private View viewProfileEdit;

  private View viewImgProfile;

  private View viewSave;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Searches the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist and to have the given type. The quoted text names the
    // field in the error raised when either check fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewToolbar.class);
    target.mViewHeaderProfile = Utils.findRequiredViewAsType(source, R.id.view_header_profile, "field 'mViewHeaderProfile'", ViewHeaderProfile.class);
    target.mVetName = Utils.findRequiredViewAsType(source, R.id.vet_name, "field 'mVetName'", ViewEditText.class);
    target.mVetSurname = Utils.findRequiredViewAsType(source, R.id.vet_surname, "field 'mVetSurname'", ViewEditText.class);
    target.mVetEmail = Utils.findRequiredViewAsType(source, R.id.vet_email, "field 'mVetEmail'", ViewEditText.class);
    target.mVetPhone = Utils.findRequiredViewAsType(source, R.id.vet_phone, "field 'mVetPhone'", ViewEditText.class);
    target.mSpCountry = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'mSpCountry'", Spinner.class);
    target.mSpCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'mSpCity'", Spinner.class);
    target.mVetCompany = Utils.findRequiredViewAsType(source, R.id.vet_company, "field 'mVetCompany'", ViewEditText.class);
    target.mEtDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mEtDescription'", EditText.class);
    target.mVetWebsite = Utils.findRequiredViewAsType(source, R.id.vet_website, "field 'mVetWebsite'", ViewEditText.class);
    target.mVetLinkedin = Utils.findRequiredViewAsType(source, R.id.vet_linkedin, "field 'mVetLinkedin'", ViewEditText.class);
    target.mVetBusinessName = Utils.findRequiredViewAsType(source, R.id.vet_business_name, "field 'mVetBusinessName'", ViewEditText.class);
    target.mVetTaxCode = Utils.findRequiredViewAsType(source, R.id.vet_tax_code, "field 'mVetTaxCode'", ViewEditText.class);
    target.mVetVatInfo = Utils.findRequiredViewAsType(source, R.id.vet_vat_info, "field 'mVetVatInfo'", ViewEditText.class);
    target.mVetPecEmail = Utils.findRequiredViewAsType(source, R.id.vet_pec_email, "field 'mVetPecEmail'", ViewEditText.class);
    target.mVetFeCode = Utils.findRequiredViewAsType(source, R.id.vet_fe_code, "field 'mVetFeCode'", ViewEditText.class);
    target.mSwNotificationPush = Utils.findRequiredViewAsType(source, R.id.sw_notification_push, "field 'mSwNotificationPush'", Switch.class);
    target.mSwNotificationEmail = Utils.findRequiredViewAsType(source, R.id.sw_notification_email, "field 'mSwNotificationEmail'", Switch.class);
    target.mTxtCategories = Utils.findRequiredViewAsType(source, R.id.txt_categories, "field 'mTxtCategories'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_categories, "method 'onCategoriesPressed'");
    viewCategories = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not open the categories screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoriesPressed();
      }
    });
    // The edit badge and the picture itself both start the same permission-gated image flow.
    view = Utils.findRequiredView(source, R.id.vhp_profile_edit, "method 'changeProfileImage'");
    viewProfileEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfileImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.vhp_img_profile, "method 'changeProfileImage'");
    viewImgProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfileImage();
      }
    });
    // The save button runs validation and then the profile update request.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSavePressed'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null. Because of that
    // null, a second unbind call throws.
    ProfileActivity target = this.target;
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
    target.mVetCompany = null;
    target.mEtDescription = null;
    target.mVetWebsite = null;
    target.mVetLinkedin = null;
    target.mVetBusinessName = null;
    target.mVetTaxCode = null;
    target.mVetVatInfo = null;
    target.mVetPecEmail = null;
    target.mVetFeCode = null;
    target.mSwNotificationPush = null;
    target.mSwNotificationEmail = null;
    target.mTxtCategories = null;

    // Removing the listeners drops the references they hold to the activity through their
    // anonymous classes.
    viewCategories.setOnClickListener(null);
    viewCategories = null;
    viewProfileEdit.setOnClickListener(null);
    viewProfileEdit = null;
    viewImgProfile.setOnClickListener(null);
    viewImgProfile = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
