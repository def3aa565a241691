/*
 * These Robolectric tests cover the pro's profile screen. Each test first stores a pro through
 * pro(), launches ProfileActivity, edits its views and taps save. The tests then check the locally
 * stored user, a fresh usersMe response from the API client, or both. Field lookups go through
 * field(). The location, gallery and camera cases hand the spinner and photo steps to shared
 * AppTest helpers.
 */
package com.zenredor.activity.pro;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pro's profile: all fields, notification switches, categories summary and link, photo; save. */
public class ProfileActivityTest extends AppTest {

    /** A pro working in categories 1 and 3, stored as the API returns them. */
    private UserModel pro() throws Exception {
        // Runs first so that the category update and the usersMe call that follow act for this
        // pro.
        loggedIn(UserModel.USER_TYPE_PRO);
        assertTrue(ApiUtil.updateMyCategories(app, new Integer[]{1, 3}).execute().isSuccessful());
        // Re-reads the user after the category change and stores it, so the local copy carries
        // categories 1 and 3 that the screen summarises; without this the stored user would not
        // have them.
        UserUtils.saveUser(app, ApiUtil.usersMe(app).execute().body().data.user);
        return UserUtils.getUser(app);
    }

    /**
     * The generic findViewById infers ViewEditText from the return type, so an id of another view
     * type fails with a ClassCastException at the call site.
     */
    private static ViewEditText field(Activity profile, int id) {
        return profile.findViewById(id);
    }

    @Test
    public void showsAndSavesAllFieldsAndSwitches() throws Exception {
        UserModel pro = pro();
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        assertEquals("Mario", field(profile, R.id.vet_name).getText());
        assertEquals(pro.email, field(profile, R.id.vet_email).getText());
        // The summary joins the category names with ", " in the order of ids 1 then 3.
        assertEquals("Idraulico, Imbianchino", text(profile, R.id.txt_categories));
        Switch push = profile.findViewById(R.id.sw_notification_push);
        Switch email = profile.findViewById(R.id.sw_notification_email);
        // Both switches start checked, and only push is turned off later, so the saved email flag
        // shows that an untouched switch is sent as enabled.
        assertTrue(push.isChecked() && email.isChecked());

        // ids and values are parallel arrays: index i of one pairs with index i of the other, and
        // the later assertArrayEquals relies on the same order in its rebuilt array.
        int[] ids = {R.id.vet_surname, R.id.vet_phone, R.id.vet_company, R.id.vet_website, R.id.vet_linkedin,
                R.id.vet_business_name, R.id.vet_tax_code, R.id.vet_vat_info, R.id.vet_pec_email, R.id.vet_fe_code};
        String[] values = {"Verdi", "3339876543", "Rossi Impianti", "https://rossi.example", "https://in.example/rossi",
                "Rossi srl", "RSSMRA80A01H501U", "01234567890", "rossi@pec.example", "ABC1234"};
        for (int i = 0; i < ids.length; i++) field(profile, ids[i]).setText(values[i]);
        ((EditText) profile.findViewById(R.id.et_description)).setText("Idraulico da vent'anni ");
        push.setChecked(false);
        Spinner city = profile.findViewById(R.id.sp_city);
        // The city adapter is set only once the list has loaded, so a selection made before that
        // would be lost.
        waitFor(() -> city.getAdapter() != null);
        city.setSelection(4); // raw data: Arezzo, id 5, in Italia (1)
        click(profile.findViewById(R.id.btn_save));
        // Waiting for the success toast ensures that the save answer has been handled before the
        // result code is read.
        waitForToast(app.getString(R.string.success_user_profile_update));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // Checks the local copy and the server copy in turn, so a save that reached only one of
        // them fails.
        for (UserModel saved : new UserModel[]{UserUtils.getUser(app), ApiUtil.usersMe(app).execute().body().data.user}) {
            assertArrayEquals(values, new String[]{saved.surname, saved.phone, saved.company, saved.websiteUrl, saved.linkedinUrl,
                    saved.businessName, saved.taxCode, saved.vatInfo, saved.pecEmail, saved.feCode});
            assertEquals("Idraulico da vent'anni", saved.description);
            assertEquals(1, saved.countryID);
            assertEquals(5, saved.cityID);
            assertEquals(UserModel.NOTIFICATION_PUSH_DISABLED, saved.nearProjectsPush);
            assertEquals(UserModel.NOTIFICATION_EMAIL_ENABLED, saved.nearProjectsEmail);
        }

        // A fresh launch reads the values back from storage, showing that the edits and the push
        // switch survive a reopen.
        ProfileActivity again = launch(ProfileActivity.class, new Intent());
        for (int i = 0; i < ids.length; i++) assertEquals(values[i], field(again, ids[i]).getText());
        assertFalse(((Switch) again.findViewById(R.id.sw_notification_push)).isChecked());
    }

    @Test
    public void nameAndSurnameAreRequired() throws Exception {
        pro();
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        // An empty name is refused with required_name; the name is then restored so the second tap
        // fails only on the blank surname.
        field(profile, R.id.vet_name).setText("");
        click(profile.findViewById(R.id.btn_save));
        assertEquals(app.getString(R.string.required_name), toast());
        field(profile, R.id.vet_name).setText("Mario");
        field(profile, R.id.vet_surname).setText("");
        click(profile.findViewById(R.id.btn_save));
        assertEquals(app.getString(R.string.required_surname), toast());
        // settle lets any pending request finish, so the unchanged server surname "Rossi" shows
        // that neither refused save was sent.
        settle();
        assertEquals("Rossi", ApiUtil.usersMe(app).execute().body().data.user.surname);
    }

    @Test
    public void categoriesLinkResultUpdatesSummary() throws Exception {
        pro();
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        // Tapping the categories row must start UserCategoriesActivity for a result, which is then
        // taken from the shadow.
        click(profile.findViewById(R.id.ll_categories));
        Intent categories = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(UserCategoriesActivity.class.getName(), categories.getComponent().getClassName());

        // Stands in for what the categories screen does: it saves category 4 on the server and in
        // the local store, then delivers RESULT_OK, after which the summary must read "Traslochi".
        assertTrue(ApiUtil.updateMyCategories(app, new Integer[]{4}).execute().isSuccessful());
        UserUtils.saveUser(app, ApiUtil.usersMe(app).execute().body().data.user);
        shadowOf(profile).receiveResult(categories, Activity.RESULT_OK, null);
        assertEquals("Traslochi", text(profile, R.id.txt_categories));
    }

    @Test
    public void galleryPhotoIsCroppedAndUploaded() throws Exception {
        pro();
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        // The shared helper drives the gallery pick, crop and upload against the profile image
        // view.
        changePhotoFromGallery(profile, R.id.vhp_img_profile);
    }

    @Test
    public void cityOutsideTheCountrysListLeavesItsFirstCity() throws Exception {
        // Sign-up does not refilter the cities by country, so a Swiss pro may have an Italian city.
        moveTo(pro(), 2, 6);
        // The stored city is not among the listed cities of the stored country, so the spinner is
        // expected to stay on its first entry.
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        Spinner city = profile.findViewById(R.id.sp_city);
        waitFor(() -> city.getAdapter() != null);
        // settle lets the spinner's selection callbacks run before the selected view is read.
        settle();
        assertEquals("Ticino", ((TextView) city.getSelectedView()).getText().toString());
    }

    @Test
    public void savesTheStoredCountryAndCityAndTheChosenCountrysCity() throws Exception {
        moveTo(pro(), 2, 110);
        // An executor that drops every task keeps the country and city lists from ever loading, so
        // a save must send the stored pair; savedLocation reports it as "country/city", here
        // "2/110".
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the country lists never load
        assertEquals("2/110", savedLocation(launch(ProfileActivity.class, new Intent())));
        // Restores the default executor; otherwise the next launch's lists would never load and
        // the waitFor below would never succeed.
        ShadowPausedAsyncTask.overrideExecutor(null);

        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        waitFor(() -> ((Spinner) profile.findViewById(R.id.sp_city)).getAdapter() != null);
        // With the lists loaded, the shared helper checks the stored location first and then a
        // city of the chosen country.
        savesStoredThenChosenCountrysCity(profile);
    }

    @Test
    public void cameraPhotoTakenWhileTheScreenIsRecreatedIsUploaded() throws Exception {
        pro();
        // The shared helper takes the photo with the camera while the screen is recreated, then
        // checks the upload.
        changePhotoFromCameraAcrossRecreation(ProfileActivity.class, R.id.vhp_img_profile);
    }
}
