/*
 * Robolectric tests of the customer's profile screen. They cover editing and saving the name,
 * surname, phone and city, with checks against both the stored user and the server's copy. They
 * also cover the required-field and expired-token errors, how the country and city spinners start
 * for a stored country and city, and photo changes from the gallery and from the camera across a
 * recreation. Every test opens the screen through the shared helper, which waits for the city
 * list, and saves through a click followed by a main-looper idle.
 */
package com.zenredor.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer edits the profile and changes the photo. */
public class ProfileActivityTest extends AppTest {

    /**
     * Set by open and used by the field and save helpers, so open must run first.
     */
    private ProfileActivity profile;

    private void open() {
        profile = launch(ProfileActivity.class, new Intent());
        Spinner city = profile.findViewById(R.id.sp_city);
        // The city spinner gets its adapter only after the cities load, so waiting here keeps
        // later selections from acting on an empty spinner.
        waitFor(() -> city.getAdapter() != null);
    }

    private ViewEditText field(int id) {
        return profile.findViewById(id);
    }

    private void save() {
        profile.findViewById(R.id.btn_save).performClick();
        // Idling the main looper runs the posted validation and toast work before the test reads
        // the toast.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void savesEditedFieldsAndUploadsCroppedPhoto() throws Exception {
        loggedIn(UserModel.USER_TYPE_USER);
        open();
        assertEquals("Mario", field(R.id.vet_name).getText());
        // The email is shown but cannot be edited.
        assertFalse(field(R.id.vet_email).getEditText().isEnabled());
        Spinner city = profile.findViewById(R.id.sp_city);
        assertEquals("Agrigento", ((TextView) city.getSelectedView()).getText().toString());

        field(R.id.vet_name).setText("Giulia");
        field(R.id.vet_surname).setText("Verdi");
        field(R.id.vet_phone).setText("3339876543");
        // Position 8 is saved as city id 9, named Bari on the server, while the country id stays
        // 1.
        city.setSelection(8);
        save();
        // Success sets RESULT_OK so the caller reloads, and the header shows the new full name.
        waitForToast(app.getString(R.string.success_user_profile_update));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals("Giulia Verdi", text(profile, R.id.vhp_txt_fullname));
        UserModel stored = UserUtils.getUser(app);
        assertEquals("Giulia", stored.name);
        assertEquals(9, stored.cityID);
        UserModel server = ApiUtil.usersMe(app).execute().body().data.user;
        assertEquals("Verdi", server.surname);
        assertEquals("3339876543", server.phone);
        assertEquals(1, server.countryID);
        assertEquals("Bari", server.cityName);

        // Photo: gallery, then the cropper, then the upload.
        changePhotoFromGallery(profile, R.id.vhp_profile_edit);
    }

    @Test
    public void nameAndSurnameAreRequiredAndServerErrorsShow() {
        loggedIn(UserModel.USER_TYPE_USER);
        open();
        field(R.id.vet_name).setText("");
        save();
        assertEquals(app.getString(R.string.required_name), toast());
        field(R.id.vet_name).setText("Mario");
        field(R.id.vet_surname).setText("");
        save();
        assertEquals(app.getString(R.string.required_surname), toast());

        // Saving an invalid token makes the next save fail with the unauthorized message, and then
        // the result is not set to RESULT_OK.
        UserModel stale = UserUtils.getUser(app);
        stale.token = "scaduto";
        UserUtils.saveUser(app, stale);
        field(R.id.vet_surname).setText("Rossi");
        save();
        waitForToast(app.getString(R.string.error_code_unauthorized));
        assertTrue(shadowOf(profile).getResultCode() != Activity.RESULT_OK);
    }

    @Test
    public void cityOutsideTheCountrysListLeavesItsFirstCity() throws Exception {
        // Sign-up does not refilter the cities by country, so a Swiss user may have an Italian city.
        moveTo(loggedIn(UserModel.USER_TYPE_USER), 2, 6);
        // The settle call lets the country's city list replace the first one before the selected
        // city is read.
        open();
        settle();
        assertEquals("Ticino", ((TextView) ((Spinner) profile.findViewById(R.id.sp_city)).getSelectedView()).getText().toString());
    }

    @Test
    public void savesTheStoredCountryAndCityAndTheChosenCountrysCity() throws Exception {
        moveTo(loggedIn(UserModel.USER_TYPE_USER), 2, 110);
        open();
        savesStoredThenChosenCountrysCity(profile);
    }

    @Test
    public void cameraPhotoTakenWhileTheScreenIsRecreatedIsUploaded() throws Exception {
        loggedIn(UserModel.USER_TYPE_USER);
        // The shared helper takes a camera photo while the screen is recreated and checks that it
        // is still uploaded.
        changePhotoFromCameraAcrossRecreation(ProfileActivity.class, R.id.vhp_profile_edit);
    }
}
