/*
 * Sign-up screen that collects name, surname, email, the password twice, a role, a country, a city
 * and an optional cropped profile photo, then posts them with ApiUtil.signup. The country and city
 * spinners are filled later, through the CountryUtils listener callback. The photo goes through
 * these steps: changeProfileImage, the permission dispatcher, a source dialog, the gallery or
 * camera result, a crop, then a Glide preview. mImageCaptureUri carries the file across all of
 * them and is finally sent with the form. On success the returned user is saved and
 * AccountValidationActivity opens. Back and up start LoginActivity again, and onDestroy removes
 * the temp files.
 */
package com.zenredor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.adapter.CitiesAdapter;
import com.zenredor.adapter.CountriesAdapter;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.SignupResponseModel;
import com.zenredor.model.UserModel;
import com.zenredor.model.dto.CityDTO;
import com.zenredor.model.dto.CountryDTO;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.CountryUtils;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.UriUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RuntimePermissions
public class SignupActivity extends ZenreDorActivity implements CountryUtils.ICountryListener {
    /**
     * Used for both gallery and camera; crop results arrive under CropImage's own request code,
     * and onActivityResult's switch tells the two apart.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.btn_customer)
    Button mBtnCustomer;
    @BindView(R.id.btn_pro)
    Button mBtnPro;
    @BindView(R.id.img_profile)
    ImageView mImgProfile;
    @BindView(R.id.vet_name)
    ViewEditText mVetName;
    @BindView(R.id.vet_surname)
    ViewEditText mVetSurname;
    @BindView(R.id.vet_email)
    ViewEditText mVetEmail;
    @BindView(R.id.vet_password)
    ViewEditText mVetPassword;
    @BindView(R.id.vet_password_repeat)
    ViewEditText mVetPasswordRepeat;
    @BindView(R.id.sp_country)
    Spinner mSpCountry;
    @BindView(R.id.sp_city)
    Spinner mSpCity;
    @BindView(R.id.txt_privacy_terms)
    TextView mTxtPrivacyTerms;
    @BindView(R.id.cb_privacy_terms)
    CheckBox mCbPrivacyTerms;

    /**
     * Loads the country and city data and later filters cities by country for the spinners.
     */
    private CountryUtils mCountryUtils;

    /**
     * Null until a photo source is chosen, and then null is what signup receives. After a
     * successful crop it holds the cropped image's uri.
     */
    private Uri mImageCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        ButterKnife.bind(this);
        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);

        initUI();
    }

    private void initUI() {
        // The role is held in the two buttons' activated state, with customer as the default.
        // onSignupPressed reads only mBtnPro.isActivated().
        mBtnCustomer.setActivated(true);
        mBtnPro.setActivated(false);
        // Lets links inside the privacy text be tapped.
        mTxtPrivacyTerms.setMovementMethod(LinkMovementMethod.getInstance());

        mCountryUtils = new CountryUtils(this, this);
        // Results come back in onAllDataCountryReady.
        mCountryUtils.loadAllDataCountries();
    }

    /**
     * Called once countries and cities are loaded; cities are first filtered for country id 1, and
     * choosing another country lists that country's cities.
     */
    @Override
    public void onAllDataCountryReady(CountryDTO countries, CityDTO cities) {
        CountriesAdapter countriesAdapter = new CountriesAdapter(this, R.layout.item_spinner_light, countries);
        mSpCountry.setAdapter(countriesAdapter);

        CitiesAdapter citiesAdapter = new CitiesAdapter(this, R.layout.item_spinner_light, mCountryUtils.getCitiesByCountryID(1, cities));
        mSpCity.setAdapter(citiesAdapter);
        // Selects by list position in the city list filtered for country id 1, not by city id.
        mSpCity.setSelection(83);
        mCountryUtils.listCitiesOfChosenCountry(mSpCountry, mSpCity, R.layout.item_spinner_light, cities);
    }

    @OnClick(R.id.btn_customer)
    public void onCustomerPressed() {
        // The two handlers keep exactly one role button activated.
        mBtnPro.setActivated(false);
        mBtnCustomer.setActivated(true);
    }

    @OnClick(R.id.btn_pro)
    public void onProPressed() {
        mBtnPro.setActivated(true);
        mBtnCustomer.setActivated(false);
    }

    @OnClick(R.id.layout_profile)
    public void changeProfileImage() {
        // Going through the dispatcher means the source dialog opens only once
        // WRITE_EXTERNAL_STORAGE and CAMERA are granted.
        SignupActivityPermissionsDispatcher.changeProfileImagePermissionWithPermissionCheck(this);
    }

    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void changeProfileImagePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_image, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A new temp uri is made for either source, because it is also the crop output
                // later. The gallery path does not write to it until the crop.
                mImageCaptureUri = UriUtils.getTempFileUri(SignupActivity.this, Constants.EXT_IMAGE);

                Intent intent;
                // which is the tapped item's index in R.array.add_image: 0 opens the gallery and
                // any other index opens the camera.
                if (which == 0) { // Load image from gallery
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                } else { // Take a picture from camera
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full photo to the temp uri. The permission granted on
                    // the next line is revoked in onActivityResult.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    UriUtils.setUriPermission(SignupActivity.this, intent, mImageCaptureUri);
                }
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.btn_signup)
    public void onSignupPressed() {
        // The terms box is checked before the fields, so an unchecked box is the only error shown,
        // whatever the fields hold.
        if (!mCbPrivacyTerms.isChecked()) {
            Toast.makeText(this, R.string.required_terms, Toast.LENGTH_SHORT).show();
            return;
        }

        String name = mVetName.getText();
        String surname = mVetSurname.getText();
        String email = mVetEmail.getText();
        String password = mVetPassword.getText();
        String passwordRepeat = mVetPasswordRepeat.getText();

        if (!isValid(name, surname, email, password, passwordRepeat))
            return;

        int userType = mBtnPro.isActivated() ? UserModel.USER_TYPE_PRO : UserModel.USER_TYPE_USER;
        // The ids come from the spinner adapters' getItemId and are narrowed to int.
        int countryId = (int) mSpCountry.getSelectedItemId();
        int cityId = (int) mSpCity.getSelectedItemId();

        showProgress(getString(R.string.progress_signup));

        // mImageCaptureUri is null when no photo was chosen.
        ApiUtil.signup(this, name, surname, email, password, userType, countryId, cityId, mImageCaptureUri).enqueue(new Callback<SignupResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<SignupResponseModel> call, @NonNull Response<SignupResponseModel> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    UserUtils.saveUser(SignupActivity.this, response.body().data.user);
                    startActivity(new Intent(SignupActivity.this, AccountValidationActivity.class));
                    finish();
                } else
                    ErrorUtils.checkError(SignupActivity.this, response.code(), response.errorBody());
            }

            @Override
            public void onFailure(@NonNull Call<SignupResponseModel> call, @NonNull Throwable t) {
                hideProgress();
                ErrorUtils.showErrorByCode(SignupActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    /**
     * Checks run in order and the first failure wins. For example, a filled name with a blank
     * surname shows required_surname and focuses the surname field.
     */
    private boolean isValid(String name, String surname, String email, String password, String passwordRepeat) {
        if (TextUtils.isEmpty(name)) {
            Utils.showToastMessage(this, R.string.required_name);
            mVetName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(surname)) {
            Utils.showToastMessage(this, R.string.required_surname);
            mVetSurname.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(email)) {
            Utils.showToastMessage(this, R.string.required_email);
            mVetEmail.requestFocus();
            return false;
        } else if (!Utils.checkEmail(email)) {
            Utils.showToastMessage(this, R.string.invalid_email);
            mVetEmail.requestFocus();
            return false;
        } else if (password.length() < Constants.PASSWORD_MIN_LENGTH) {
            Utils.showToastMessage(this, R.string.invalid_password_length);
            mVetPassword.requestFocus();
            return false;
        } else if (!password.equals(passwordRepeat)) {
            Utils.showToastMessage(this, R.string.invalid_password_repeat);
            mVetPasswordRepeat.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Revoked once the camera or gallery has returned, before the crop starts.
                    UriUtils.revokeUriPermission(SignupActivity.this, mImageCaptureUri);

                    // Let user crop the image
                    Uri uri;
                    // No data uri means the image is in the temp file the camera wrote; otherwise
                    // the gallery's picked uri is cropped.
                    if (data == null || data.getData() == null)
                        uri = mImageCaptureUri;
                    else
                        uri = data.getData();
                    // Square crop at up to MAX_CROP_SIZE on each side, written to
                    // mImageCaptureUri, so gallery picks also end up in the temp file. The crop
                    // returns through CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(uri)
                            .setAutoZoomEnabled(true)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setFixAspectRatio(true)
                            .setRequestedSize(Constants.MAX_CROP_SIZE, Constants.MAX_CROP_SIZE)
                            .setOutputUri(mImageCaptureUri)
                            .start(this);
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    // Adopting the crop's uri makes signup upload the cropped image rather than
                    // the raw one.
                    mImageCaptureUri = result.getUri();
                    Glide.with(this)
                            .load(mImageCaptureUri)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_placeholder_white)
                                    .error(R.drawable.ic_placeholder_white)
                                    .circleCrop())
                            .into(mImgProfile);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
                    Toast.makeText(this, R.string.error_image_upload, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher call changeProfileImagePermission once the
        // permissions are granted.
        SignupActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void back() {
        // Login finished itself when it opened this screen, so going back has to start it again.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this screen; back() adds the restart of
        // LoginActivity.
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the temp image files that UriUtils made for capture and crop.
        UriUtils.removeTempFiles(this);
    }
}
