/*
 * Lets the signed-in user edit their name, surname, phone, country and city, and replace their
 * profile picture. onCreate reads the cached user from UserUtils and closes the screen if there is
 * none. Country data loads asynchronously and fills both spinners through onAllDataCountryReady.
 * Saving writes the form into the cached model and sends it with ApiUtil.updateUser. A new picture
 * goes through the permission check, a pick-or-capture dialog, a square crop and then
 * ApiUtil.updateUserImage, and mImageCaptureUri carries the image through every step and across
 * recreation. Both successful updates end in onFinishUpdate, which stores the model, refreshes the
 * header and sets RESULT_OK for the caller.
 */
package com.zenredor.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
 * Implements the country listener so that CountryUtils, created in onCreate with this activity as
 * its listener, can hand over the loaded countries and cities.
 */
public class ProfileActivity extends ZenreDorActivity implements CountryUtils.ICountryListener
{
    @BindView(R.id.toolbar) ViewToolbar mToolbar;
    @BindView(R.id.view_header_profile) ViewHeaderProfile mViewHeaderProfile;
    @BindView(R.id.vet_name) ViewEditText mVetName;
    @BindView(R.id.vet_surname) ViewEditText mVetSurname;
    @BindView(R.id.vet_email) ViewEditText mVetEmail;
    @BindView(R.id.vet_phone) ViewEditText mVetPhone;
    @BindView(R.id.sp_country) Spinner mSpCountry;
    @BindView(R.id.sp_city) Spinner mSpCity;

    /**
     * Used for both the gallery pick and the camera capture. onActivityResult tells them apart
     * only by whether the returned intent carries a data URI.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Bundle key under which onSaveInstanceState stores mImageCaptureUri and onCreate reads it
     * back.
     */
    private static final String KEY_IMAGE_CAPTURE_URI = "image_capture_uri";

    private CountryUtils mCountryUtils;
    /**
     * Cached user that the form edits in place. onSavePressed writes into it before sending, and
     * it is replaced by a fresh UserUtils.getUser copy after a failed profile update.
     */
    private UserModel mUserModel;
    /**
     * Temp file made on each dialog choice. It is the camera output, then the crop destination,
     * then the cropped file that updateUserImage sends.
     */
    private Uri mImageCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_user);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);

        mUserModel = UserUtils.getUser(this);
        // Without a stored user there is nothing to edit, so the screen closes before any view or
        // country loading is set up.
        if (mUserModel == null)
        {
            finish();
            return;
        }
        // A camera capture may return to a new instance: its output target comes back here.
        if (savedInstanceState != null)
        {
            mImageCaptureUri = savedInstanceState.getParcelable(KEY_IMAGE_CAPTURE_URI);
        }

        mCountryUtils = new CountryUtils(this, this);
        // Loading only starts here and completes later in onAllDataCountryReady. Until then the
        // spinners have no adapter, a case that onSavePressed checks.
        mCountryUtils.loadAllDataCountries();

        initUI();
    }

    private void initUI()
    {
        updateHeaderInfo();
        mVetName.setText(mUserModel.name);
        mVetSurname.setText(mUserModel.surname);
        mVetEmail.setText(mUserModel.email);
        // The email is shown but locked, and onSavePressed never reads it back, so the model keeps
        // the stored email.
        mVetEmail.disable();
        mVetPhone.setText(mUserModel.phone);
    }

    private void updateHeaderInfo()
    {
        // Both values are read from mUserModel, so calling this after a successful update shows
        // the saved name and picture.
        mViewHeaderProfile.setUserFullname(String.format("%s %s", mUserModel.name, mUserModel.surname));
        mViewHeaderProfile.setUserImageProfile(mUserModel.profileUrl);
    }

    @Override
    public void onAllDataCountryReady(CountryDTO countryDto, CityDTO cityDto) {
        // The stored country ID filters the cities, and the stored city is looked up among them.
        // The country spinner selects the stored country.
        int countryId = mUserModel.countryID;
        CityDTO cities = mCountryUtils.getCitiesByCountryID(countryId, cityDto);
        int cityPosition = mCountryUtils.getCityPosition(cities, mUserModel.cityID);

        CountriesAdapter countriesAdapter = new CountriesAdapter(this, R.layout.item_spinner_dark, countryDto);
        mSpCountry.setAdapter(countriesAdapter);
        mCountryUtils.selectCountry(mSpCountry, countryId);

        CitiesAdapter citiesAdapter = new CitiesAdapter(this, R.layout.item_spinner_dark, cities);
        mSpCity.setAdapter(citiesAdapter);

        // The guard keeps setSelection in range. With 3 cities, position 3 leaves the spinner on
        // its first entry.
        if (!citiesAdapter.isEmpty() && citiesAdapter.getCount() > cityPosition) {
            mSpCity.setSelection(cityPosition);
        }

        // Wires the country spinner so that choosing another country refills the city spinner from
        // the full city list rather than the filtered one.
        mCountryUtils.listCitiesOfChosenCountry(mSpCountry, mSpCity, R.layout.item_spinner_dark, cityDto);
    }

    @OnClick({R.id.vhp_profile_edit, R.id.vhp_img_profile})
    public void changeProfileImage()
    {
        // The dispatcher opens the image dialog at once when storage write permission is held, or
        // after the user grants it; a denial leaves the screen unchanged.
        ProfileActivityPermissionsDispatcher.changeProfileImagePermissionWithPermissionCheck(this);
    }

    /**
     * Public so the permissions dispatcher can call it. It does no permission check of its own.
     */
    public void changeProfileImagePermission()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.add_image, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent;
                // A fresh temp URI is made for both choices, because it is also the crop output
                // for a gallery pick.
                mImageCaptureUri = UriUtils.getTempFileUri(ProfileActivity.this, Constants.EXT_IMAGE);

                // Item 0 of the add_image array opens the gallery for any image type; every other
                // item opens the camera.
                if (which == 0)
                {
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                }
                else
                {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app writes the full photo to the temp file and gets a grant for
                    // it, which onActivityResult revokes once a result comes back.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    UriUtils.setUriPermission(ProfileActivity.this, intent, mImageCaptureUri);
                }

                startActivityForResult(intent, IMAGE_REQUEST_CODE);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @OnClick(R.id.btn_save)
    public void onSavePressed()
    {
        String name = mVetName.getText();
        String surname = mVetSurname.getText();
        String phone = mVetPhone.getText();

        // Validation runs before the model is touched, so a rejected form leaves mUserModel
        // unchanged.
        if (!isValid(name, surname))
        {
            return;
        }

        // Spinner item IDs come from the adapters' getItemId. The cast assumes they fit in an int.
        // Before the country data loads the spinners have no adapter, and the stored IDs stay.
        int countryId = mSpCountry.getAdapter() != null ? (int) mSpCountry.getSelectedItemId() : mUserModel.countryID;
        int cityId = mSpCity.getAdapter() != null ? (int) mSpCity.getSelectedItemId() : mUserModel.cityID;

        // The cached model is changed before the request is sent. On failure it is read back from
        // the local store, so a later image upload does not persist the rejected edits.
        mUserModel.name = name;
        mUserModel.surname = surname;
        mUserModel.phone = phone;
        mUserModel.countryID = countryId;
        mUserModel.cityID = cityId;

        hideKeyboard();
        showProgress(getString(R.string.progress_user_profile_update));
        // The whole model is sent, including fields this form does not edit, such as email and
        // profileUrl.
        ApiUtil.updateUser(this, mUserModel).enqueue(new Callback<BaseModel>()
        {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response)
            {
                // Progress is hidden first on both callbacks, whatever the outcome.
                hideProgress();

                // A successful status with an empty body is handled like an error.
                if (response.isSuccessful() && response.body() != null)
                {
                    onFinishUpdate();
                }
                else
                {
                    mUserModel = UserUtils.getUser(ProfileActivity.this);
                    ErrorUtils.checkError(ProfileActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t)
            {
                hideProgress();
                mUserModel = UserUtils.getUser(ProfileActivity.this);
                // Any network or parsing failure is shown with the same internal-server error
                // code.
                ErrorUtils.showErrorByCode(ProfileActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    /**
     * Checks name, then surname, stopping at the first empty one with a toast and focus on its
     * field. TextUtils.isEmpty only rejects null or zero length, so a name of a single space
     * passes, and the phone is never checked.
     */
    private boolean isValid(String name, String surname)
    {
        if (TextUtils.isEmpty(name))
        {
            Utils.showToastMessage(this, R.string.required_name);
            mVetName.requestFocus();
            return false;
        }
        else if (TextUtils.isEmpty(surname))
        {
            Utils.showToastMessage(this, R.string.required_surname);
            mVetSurname.requestFocus();
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Uploads the cropped file at mImageCaptureUri. Only profileUrl is copied from the response
     * before onFinishUpdate stores the whole model locally.
     */
    private void updateUserImage()
    {
        showProgress(getString(R.string.progress_user_profile_update));
        ApiUtil.updateUserImage(this, mImageCaptureUri).enqueue(new Callback<UsersMeResponseModel>()
        {
            @Override
            public void onResponse(Call<UsersMeResponseModel> call, Response<UsersMeResponseModel> response)
            {
                hideProgress();

                if (response.isSuccessful() && response.body() != null)
                {
                    // The server URL replaces the local file URI that the header has shown since
                    // the crop finished.
                    mUserModel.profileUrl = response.body().data.user.profileUrl;
                    onFinishUpdate();
                }
                else
                {
                    // On an error the header keeps showing the local crop, while mUserModel keeps
                    // its previous profileUrl.
                    ErrorUtils.checkError(ProfileActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<UsersMeResponseModel> call, Throwable t)
            {
                hideProgress();
                ErrorUtils.showErrorByCode(ProfileActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    /**
     * Shared end of both successful updates: stores mUserModel through UserUtils, refreshes the
     * header and sets RESULT_OK without finishing, so the user can keep editing.
     */
    private void onFinishUpdate()
    {
        UserUtils.updateUser(this, mUserModel);
        Utils.showToastMessage(this, R.string.success_user_profile_update);
        updateHeaderInfo();
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IMAGE_REQUEST_CODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The grant given to the camera app is dropped on every successful result, the
                // gallery path included.
                UriUtils.revokeUriPermission(this, mImageCaptureUri);

                // Defaults to the camera output, since a capture that writes to EXTRA_OUTPUT is
                // not expected to return a data URI.
                Uri source = mImageCaptureUri;
                if (data != null && data.getData() != null)
                {
                    // Is from gallery
                    source = data.getData();
                }

                // Crops to a square, requested at MAX_CROP_SIZE on each side. The output overwrites
                // the temp file, so for the camera path the source and destination are the same URI.
                CropImage.activity(source)
                        .setAutoZoomEnabled(true)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .setRequestedSize(Constants.MAX_CROP_SIZE, Constants.MAX_CROP_SIZE)
                        .setOutputUri(mImageCaptureUri)
                        .start(this);
            }
        }
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // Read before the result code is checked, but only used once the crop succeeded.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK)
            {
                // From here on mImageCaptureUri points at the cropped file that updateUserImage
                // sends.
                mImageCaptureUri = result.getUri();
                // The header shows the local crop at once, before the upload answers.
                mViewHeaderProfile.setUserImageProfile(mImageCaptureUri.toString());
                updateUserImage();
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(this, R.string.error_image_upload, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // A null URI, when no image was chosen yet, is stored as null and read back as null.
        outState.putParcelable(KEY_IMAGE_CAPTURE_URI, mImageCaptureUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to the dispatcher, which opens the image dialog only if every requested
        // permission was granted.
        ProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar back arrow closes the screen; the super call still runs for every item.
        if (id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Deletes the temp capture and crop files, so no pending upload may still read them once
        // the activity is gone. A recreated screen keeps them for the capture it is waiting for.
        if (isFinishing())
        {
            UriUtils.removeTempFiles(this);
        }
    }
}
