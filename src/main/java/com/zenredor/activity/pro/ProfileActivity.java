/*
 * Lets a signed-in user view and edit their locally stored profile, send the edits to the server
 * and replace the profile picture. onCreate loads the stored user into mUserModel, which every
 * later step reads or writes: initUI fills the form from it, onSavePressed copies the form back
 * into it before the request, and onFinishUpdate writes it back to the local store after a
 * successful response. The picture flow goes through a permission check, a chooser dialog, the
 * gallery or camera, a square crop and an upload, with mImageCaptureUri carrying the temp file
 * through each step and across recreation. The country and city spinners are filled later, once
 * CountryUtils reports its loaded data through onAllDataCountryReady.
 */
package com.zenredor.activity.pro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.adapter.CitiesAdapter;
import com.zenredor.adapter.CountriesAdapter;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.model.UserCategoryModel;
import com.zenredor.model.UserModel;
import com.zenredor.model.UsersMeResponseModel;
import com.zenredor.model.dto.CityDTO;
import com.zenredor.model.dto.CountryDTO;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.CountryUtils;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.UriUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the country listener so that CountryUtils can hand back the loaded country and city
 * lists through onAllDataCountryReady.
 */
public class ProfileActivity extends ZenreDorActivity implements CountryUtils.ICountryListener {

	/**
	 * onActivityResult tells three results apart: these two codes and the cropper library's own
	 * request code.
	 */
	private static final int REQUEST_CODE_IMAGE = 0;
	private static final int REQUEST_CODE_CATEGORIES = 1;
	/**
	 * Bundle key used by onSaveInstanceState to store mImageCaptureUri and by onCreate to read it
	 * back.
	 */
	private static final String KEY_IMAGE_CAPTURE_URI = "image_capture_uri";

	/**
	 * Temp file target shared by the camera capture and the crop output. It is replaced by the
	 * crop result URI before the upload reads it.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Working copy of the stored user. It is replaced by a fresh read from UserUtils after a
	 * failed update or a categories change.
	 */
	private UserModel mUserModel;
	private CountryUtils mCountryUtils;

	/**
	 * Views below are assigned by ButterKnife.bind in onCreate. They are null before that call and
	 * after unbind.
	 */
	@BindView(R.id.toolbar)
	ViewToolbar mToolbar;
	@BindView(R.id.view_header_profile)
	ViewHeaderProfile mViewHeaderProfile;
	@BindView(R.id.vet_name)
	ViewEditText mVetName;
	@BindView(R.id.vet_surname)
	ViewEditText mVetSurname;
	@BindView(R.id.vet_email)
	ViewEditText mVetEmail;
	@BindView(R.id.vet_phone)
	ViewEditText mVetPhone;
	@BindView(R.id.sp_country)
	Spinner mSpCountry;
	@BindView(R.id.sp_city)
	Spinner mSpCity;
	@BindView(R.id.vet_company)
	ViewEditText mVetCompany;
	@BindView(R.id.et_description)
	EditText mEtDescription;
	@BindView(R.id.vet_website)
	ViewEditText mVetWebsite;
	@BindView(R.id.vet_linkedin)
	ViewEditText mVetLinkedin;
	@BindView(R.id.vet_business_name)
	ViewEditText mVetBusinessName;
	@BindView(R.id.vet_tax_code)
	ViewEditText mVetTaxCode;
	@BindView(R.id.vet_vat_info)
	ViewEditText mVetVatInfo;
	@BindView(R.id.vet_pec_email)
	ViewEditText mVetPecEmail;
	@BindView(R.id.vet_fe_code)
	ViewEditText mVetFeCode;
	@BindView(R.id.sw_notification_push)
	Switch mSwNotificationPush;
	@BindView(R.id.sw_notification_email)
	Switch mSwNotificationEmail;
	@BindView(R.id.txt_categories)
	TextView mTxtCategories;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_pro);
		// Must follow setContentView, because binding looks up each view id in the inflated
		// layout.
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar.getToolbar());
		showToolbarBack(true);
		mUserModel = UserUtils.getUser(this);
		// Without a stored user there is nothing to edit, so the screen closes before initUI,
		// which dereferences the model, can run.
		if(mUserModel == null) {
			finish();
			return;
		}
		// A camera capture may return to a new instance: its output target comes back here.
		if(savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable(KEY_IMAGE_CAPTURE_URI);
		}
		// Country data arrives later through onAllDataCountryReady. Until then the spinners have
		// no adapter, so saving early keeps the stored country and city.
		mCountryUtils = new CountryUtils(this, this);
		mCountryUtils.loadAllDataCountries();
		initUI();
	}

	private void initUI() {
		updateHeaderInfo();
		// The email field is disabled and onSavePressed never reads it back, so the email is shown
		// but cannot be changed here.
		mVetCompany.setVisibility(View.VISIBLE);
		mVetWebsite.setVisibility(View.VISIBLE);
		mVetLinkedin.setVisibility(View.VISIBLE);
		mVetEmail.disable();
		mVetName.setText(mUserModel.name);
		mVetSurname.setText(mUserModel.surname);
		mVetCompany.setText(mUserModel.company);
		mEtDescription.setText(mUserModel.description);
		mVetPhone.setText(mUserModel.phone);
		mVetEmail.setText(mUserModel.email);
		mVetWebsite.setText(mUserModel.websiteUrl);
		mVetLinkedin.setText(mUserModel.linkedinUrl);
		mVetBusinessName.setText(mUserModel.businessName);
		mVetTaxCode.setText(mUserModel.taxCode);
		mVetVatInfo.setText(mUserModel.vatInfo);
		mVetPecEmail.setText(mUserModel.pecEmail);
		mVetFeCode.setText(mUserModel.feCode);
		updateCategories();
		// A switch is on only when the stored value equals its ENABLED constant. Any other value
		// shows as off and is saved back as DISABLED.
		mSwNotificationPush.setChecked(mUserModel.nearProjectsPush == UserModel.NOTIFICATION_PUSH_ENABLED);
		mSwNotificationEmail.setChecked(mUserModel.nearProjectsEmail == UserModel.NOTIFICATION_EMAIL_ENABLED);
	}

	private void updateHeaderInfo() {
		mViewHeaderProfile.setUserFullname(String.format("%s %s", mUserModel.name, mUserModel.surname));
		mViewHeaderProfile.setUserImageProfile(mUserModel.profileUrl);
	}

	/**
	 * The counter i supplies the position that for-each lacks, so no separator follows the last
	 * name. For example, three categories A, B and C give "A, B, C". An empty list gives an empty
	 * string, and the text view is hidden.
	 */
	private void updateCategories() {
		StringBuilder stringBuilder = new StringBuilder();
		int i = 0;
		for(UserCategoryModel model : mUserModel.categories) {
			stringBuilder.append(model.name);
			if(i < mUserModel.categories.size() - 1) {
				stringBuilder.append(", ");
			}
			i++;
		}
		String categories = stringBuilder.toString();
		mTxtCategories.setVisibility(TextUtils.isEmpty(categories) ? View.GONE : View.VISIBLE);
		mTxtCategories.setText(categories);
	}

	@Override
	public void onAllDataCountryReady(CountryDTO countryDTO, CityDTO cityDTO) {
		// The city list is filtered by the user's saved country, which the country spinner selects,
		// and the saved city is looked up in that list.
		int countryID = mUserModel.countryID;
		// Only the cities of the saved country are shown at first. The full cityDTO list is kept
		// for the call at the end of this method.
		CityDTO cities = mCountryUtils.getCitiesByCountryID(countryID, cityDTO);
		int cityPosition = mCountryUtils.getCityPosition(cities, mUserModel.cityID);
		CountriesAdapter countriesAdapter = new CountriesAdapter(this, R.layout.item_spinner_dark, countryDTO);
		mSpCountry.setAdapter(countriesAdapter);
		mCountryUtils.selectCountry(mSpCountry, countryID);
		CitiesAdapter citiesAdapter = new CitiesAdapter(this, R.layout.item_spinner_dark, cities);
		mSpCity.setAdapter(citiesAdapter);
		if(!citiesAdapter.isEmpty()) {
			// The selection is applied only when cityPosition is below the count. Past the list,
			// the spinner stays on its first entry.
			if(citiesAdapter.getCount() > cityPosition) {
				mSpCity.setSelection(cityPosition);
			}
		}
		// Passes both spinners and the unfiltered city list to CountryUtils after the initial
		// selections are made.
		mCountryUtils.listCitiesOfChosenCountry(mSpCountry, mSpCity, R.layout.item_spinner_dark, cityDTO);
	}

	@OnClick(R.id.ll_categories)
	public void onCategoriesPressed() {
		Intent intent = new Intent(this, UserCategoriesActivity.class);
		// onActivityResult rereads the stored user only when this screen returns RESULT_OK.
		startActivityForResult(intent, REQUEST_CODE_CATEGORIES);
	}

	@OnClick({R.id.vhp_profile_edit, R.id.vhp_img_profile})
	public void changeProfileImage() {
		// If the storage write permission is already held, the chooser opens at once. Otherwise it
		// opens from onRequestPermissionsResult after the permission is granted.
		ProfileActivityPermissionsDispatcher.changeProfileImagePermissionWithPermissionCheck(this);
	}

	/**
	 * Item 0 of add_image opens the gallery picker, and any other item opens the camera. A fresh
	 * temp URI is made in either case because it is also the crop output.
	 */
	public void changeProfileImagePermission() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.add_image, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mImageCaptureUri = UriUtils.getTempFileUri(ProfileActivity.this, Constants.EXT_IMAGE);
				Intent intent;
				if(which == 0) {
					intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
				} else {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					// Paired with revokeUriPermission in onActivityResult.
					UriUtils.setUriPermission(ProfileActivity.this, intent, mImageCaptureUri);
				}
				startActivityForResult(intent, REQUEST_CODE_IMAGE);
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@OnClick(R.id.btn_save)
	public void onSavePressed() {
		final String name = mVetName.getText();
		final String surname = mVetSurname.getText();
		// On failure isValid has already shown a message and focused the field, so nothing is
		// changed or sent.
		if(!isValid(name, surname)) {
			return;
		}
		// Spinner item ids are narrowed to int. These ids come from the adapters and are stored as
		// the country and city ids; before the adapters are set the stored ids stay.
		final int countryID = mSpCountry.getAdapter() != null ? (int) mSpCountry.getSelectedItemId() : mUserModel.countryID;
		final int cityID = mSpCity.getAdapter() != null ? (int) mSpCity.getSelectedItemId() : mUserModel.cityID;
		// The shared model is changed before the request. If the update fails, mUserModel is read
		// back from the local store, so a later image upload does not persist the unsaved edits.
		mUserModel.name = name;
		mUserModel.surname = surname;
		mUserModel.company = mVetCompany.getText();
		mUserModel.countryID = countryID;
		mUserModel.cityID = cityID;
		// Only the description is trimmed. The ViewEditText values are stored exactly as returned.
		mUserModel.description = mEtDescription.getText().toString().trim();
		mUserModel.phone = mVetPhone.getText();
		mUserModel.websiteUrl = mVetWebsite.getText();
		mUserModel.linkedinUrl = mVetLinkedin.getText();
		mUserModel.businessName = mVetBusinessName.getText();
		mUserModel.taxCode = mVetTaxCode.getText();
		mUserModel.vatInfo = mVetVatInfo.getText();
		mUserModel.pecEmail = mVetPecEmail.getText();
		mUserModel.feCode = mVetFeCode.getText();
		mUserModel.nearProjectsPush = mSwNotificationPush.isChecked() ? UserModel.NOTIFICATION_PUSH_ENABLED : UserModel.NOTIFICATION_PUSH_DISABLED;
		mUserModel.nearProjectsEmail = mSwNotificationEmail.isChecked() ? UserModel.NOTIFICATION_EMAIL_ENABLED : UserModel.NOTIFICATION_EMAIL_DISABLED;

		hideKeyboard();
		showProgress(getString(R.string.progress_user_profile_update));
		ApiUtil.updateUser(this, mUserModel).enqueue(new Callback<BaseModel>() {
			@Override
			public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
				hideProgress();
				// Success needs both a 2xx status and a parsed body. A 2xx response with an empty
				// body takes the error branch and rereads the model.
				if(response.isSuccessful() && response.body() != null) {
					onFinishUpdate();
				} else {
					mUserModel = UserUtils.getUser(ProfileActivity.this);
					ErrorUtils.checkError(ProfileActivity.this, response.code(), response.errorBody());
				}
			}

			@Override
			public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
				hideProgress();
				mUserModel = UserUtils.getUser(ProfileActivity.this);
				ErrorUtils.showErrorByCode(ProfileActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
			}
		});
	}

	/**
	 * Name is checked before surname, so with both empty only the name message shows and the name
	 * field gets focus. Whitespace-only text passes, because TextUtils.isEmpty tests only for null
	 * or zero length.
	 */
	private boolean isValid(String name, String surname) {
		if(TextUtils.isEmpty(name)) {
			Utils.showToastMessage(this, R.string.required_name);
			mVetName.requestFocus();
			return false;
		}
		if(TextUtils.isEmpty(surname)) {
			Utils.showToastMessage(this, R.string.required_surname);
			mVetSurname.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Uploads the file at mImageCaptureUri. On success only profileUrl is taken from the response,
	 * and onFinishUpdate then stores the whole model. On failure the header keeps the local
	 * cropped image set in onActivityResult.
	 */
	private void updateUserImage() {
		showProgress(getString(R.string.progress_user_profile_update));
		ApiUtil.updateUserImage(this, mImageCaptureUri).enqueue(new Callback<UsersMeResponseModel>() {
			@Override
			public void onResponse(@NonNull Call<UsersMeResponseModel> call, @NonNull Response<UsersMeResponseModel> response) {
				hideProgress();
				if(response.isSuccessful() && response.body() != null) {
					mUserModel.profileUrl = response.body().data.user.profileUrl;
					onFinishUpdate();
				} else {
					ErrorUtils.checkError(ProfileActivity.this, response.code(), response.errorBody());
				}
			}

			@Override
			public void onFailure(@NonNull Call<UsersMeResponseModel> call, @NonNull Throwable t) {
				hideProgress();
				ErrorUtils.showErrorByCode(ProfileActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
			}
		});
	}

	/**
	 * Shared by the profile and image paths. setResult(RESULT_OK) stays in place, so the caller
	 * sees the change even if the user then leaves with back or home.
	 */
	private void onFinishUpdate() {
		UserUtils.updateUser(this, mUserModel);
		Utils.showToastMessage(this, R.string.success_user_profile_update);
		updateHeaderInfo();
		setResult(RESULT_OK);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			// Crop result: on success the output URI replaces mImageCaptureUri, is shown in the
			// header at once and is then uploaded. A cancel does nothing.
			case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				if(resultCode == Activity.RESULT_OK) {
					mImageCaptureUri = result.getUri();
					mViewHeaderProfile.setUserImageProfile(mImageCaptureUri.toString());
					updateUserImage();
				} else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
					Toast.makeText(this, R.string.error_image_upload, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case REQUEST_CODE_CATEGORIES: {
				if(resultCode == RESULT_OK) {
					mUserModel = UserUtils.getUser(this); // user model updated
					updateCategories();
				}
				break;
			}
			case REQUEST_CODE_IMAGE: {
				if(resultCode == Activity.RESULT_OK) {
					// Runs on both the gallery and camera paths, although only the camera path
					// granted the permission.
					UriUtils.revokeUriPermission(this, mImageCaptureUri);
					Uri sourceUri;
					// A camera capture usually returns no data URI because it wrote to
					// EXTRA_OUTPUT, so the temp file is the source. A gallery pick returns the
					// chosen URI in data.
					if(data == null || data.getData() == null) {
						sourceUri = mImageCaptureUri;
					} else {
						sourceUri = data.getData();
					}
					// Crops to a fixed aspect ratio, requested at MAX_CROP_SIZE on each side, and
					// writes into the same temp URI. The result comes back under the cropper's
					// request code.
					CropImage.activity(sourceUri)
							.setAutoZoomEnabled(true)
							.setGuidelines(CropImageView.Guidelines.ON)
							.setFixAspectRatio(true)
							.setRequestedSize(Constants.MAX_CROP_SIZE, Constants.MAX_CROP_SIZE)
							.setOutputUri(mImageCaptureUri)
							.start(this);
				}
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the temp URI while the camera or cropper is in front and this activity may be
		// destroyed.
		outState.putParcelable(KEY_IMAGE_CAPTURE_URI, mImageCaptureUri);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Lets the dispatcher open the image chooser once the permission is granted.
		ProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Temp image files are deleted only here, so they outlive the upload until the activity is
		// finished; a recreated screen keeps them for the capture it is waiting for.
		if(isFinishing()) {
			UriUtils.removeTempFiles(this);
		}
	}
}
