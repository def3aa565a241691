/*
 * Exercises the sign-up screen. open waits for the city spinner's adapter, fill writes the five
 * text fields in a fixed order, press clears toasts, clicks and runs the main looper, and pick
 * taps an item in the photo dialog. cropAndShow hands a picture back to the screen, runs the crop
 * activity the screen starts, feeds the crop result back and waits for the profile image. The
 * tests cover a pro sign-up with a gallery photo, cities following the country, the camera path
 * after permissions, and each form check in order before the server's duplicate-email reply.
 */
package com.zenredor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.model.UserModel;
import com.zenredor.model.dto.CityDTO;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up with role, fields, terms, spinners and a cropped photo; the form's checks. */
public class SignupActivityTest extends AppTest {

    private SignupActivity open() {
        SignupActivity signup = launch(SignupActivity.class, new Intent());
        // Tests read the selected city, so the screen is used only once the city spinner has an
        // adapter.
        waitFor(() -> ((Spinner) signup.findViewById(R.id.sp_city)).getAdapter() != null);
        return signup;
    }

    private static void fill(SignupActivity signup, String... values) {
        // Values map by position to name, surname, email, password and repeated password; callers
        // pass at least five, and a sixth value, such as a case row's expected toast, is ignored.
        int[] ids = {R.id.vet_name, R.id.vet_surname, R.id.vet_email, R.id.vet_password, R.id.vet_password_repeat};
        for (int i = 0; i < ids.length; i++)
            ((ViewEditText) signup.findViewById(ids[i])).setText(values[i]);
    }

    private static void press(Activity screen, int id) {
        // With toasts cleared first, toast() reports only what this click produced.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Picks an add_image item (0 gallery, 1 camera) in the open photo dialog; returns the intent started. */
    private Intent pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // Running the dialog item's handler makes the picker intent it starts available to
        // nextStarted.
        shadowOf(getMainLooper()).idle();
        return nextStarted();
    }

    /** Hands the picture back, runs the cropper the screen starts, hands its result back; waits for the image. */
    private void cropAndShow(SignupActivity signup, Intent picker, Intent picked) {
        // The picker result goes back to the screen, which is expected to start the cropper next.
        shadowOf(signup).receiveResult(picker, Activity.RESULT_OK, picked);
        Intent cropIntent = nextStarted();
        // The cropper is built from the screen's own crop intent and must finish with RESULT_OK,
        // so the result handed back is a real crop.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(signup).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        ImageView image = signup.findViewById(R.id.img_profile);
        // The profile image turns into a BitmapDrawable only after the crop is loaded, which may
        // not happen at once.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    private static void writeImage(OutputStream out) throws Exception {
        // try-with-resources closes the stream it is given, so callers hand the stream over; a 300
        // by 200 JPEG at quality 90 is enough for the picker and the cropper to read.
        try (OutputStream o = out) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    @Test
    public void proSignsUpWithGalleryPhotoAndGoesToValidation() throws Exception {
        // Both permissions are granted up front, so the photo button opens the source dialog
        // without asking for them.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        SignupActivity signup = open();
        press(signup, R.id.btn_pro);
        assertTrue(signup.findViewById(R.id.btn_pro).isActivated());
        assertFalse(signup.findViewById(R.id.btn_customer).isActivated());

        File picture = new File(app.getCacheDir(), "foto.jpg");
        writeImage(new FileOutputStream(picture));
        press(signup, R.id.img_profile_edit);
        Intent gallery = pick(0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        cropAndShow(signup, gallery, new Intent().setData(Uri.fromFile(picture)));

        String email = newEmail();
        fill(signup, "Luca", "Verdi", email, PASSWORD, PASSWORD);
        ((CheckBox) signup.findViewById(R.id.cb_privacy_terms)).setChecked(true);
        // Read before signing up, so the stored user's city id can be compared with the spinner's
        // default choice.
        CityDTO.CityModel city = (CityDTO.CityModel) ((Spinner) signup.findViewById(R.id.sp_city)).getSelectedItem();
        press(signup, R.id.btn_signup);
        assertEquals(AccountValidationActivity.class.getName(), waitForStarted().getComponent().getClassName());

        UserModel user = UserUtils.getUser(app);
        assertEquals(email, user.email);
        assertEquals(UserModel.USER_TYPE_PRO, user.type);
        assertEquals(1, user.countryID);
        assertEquals(city.id, user.cityID);
        assertNotNull(user.profileUrl);
        // A verification code must have been mailed to the new address.
        assertNotNull(mailedCode(email));
    }

    @Test
    public void citiesFollowTheChosenCountry() {
        SignupActivity signup = open();
        Spinner city = signup.findViewById(R.id.sp_city);
        ((Spinner) signup.findViewById(R.id.sp_country)).setSelection(1); // Svizzera, id 2
        shadowOf(getMainLooper()).idle();
        // Changing the country reloads the city spinner, here to five cities, and the selected
        // city belongs to country 2.
        assertEquals(5, city.getAdapter().getCount());
        assertEquals(2, ((CityDTO.CityModel) city.getSelectedItem()).country_id);
    }

    @Test
    public void cameraPhotoAfterBothPermissions() throws Exception {
        SignupActivity signup = open();
        press(signup, R.id.img_profile_edit);
        ShadowActivity.PermissionsRequest request = shadowOf(signup).getLastRequestedPermission();
        // Without the permissions, the photo button asks for storage and camera in this order and
        // shows no dialog yet.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        // The permission result is delivered by hand with both grants (0 is PERMISSION_GRANTED);
        // only after this does the source dialog appear.
        signup.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        Intent camera = pick(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no data, so the screen must read the photo from the
        // EXTRA_OUTPUT URI, where the test writes the JPEG itself.
        writeImage(app.getContentResolver().openOutputStream(output));
        cropAndShow(signup, camera, null);
    }

    @Test
    public void formChecksInOrderThenServerCode() {
        SignupActivity signup = open();
        String email = newEmail();
        fill(signup, "Luca", "Verdi", email, PASSWORD, PASSWORD);
        press(signup, R.id.btn_signup);
        // With every field valid but the terms box unchecked, the terms toast is the one that
        // appears.
        assertEquals("Devi accettare i termini e le condizioni", toast());
        ((CheckBox) signup.findViewById(R.id.cb_privacy_terms)).setChecked(true);

        // Each row breaks one field while the fields before it stay valid, and the sixth slot
        // holds the expected toast; a surname of one space counts as missing.
        String[][] cases = {
                {"", "Verdi", email, PASSWORD, PASSWORD, "Inserisci il tuo nome"},
                {"Luca", " ", email, PASSWORD, PASSWORD, "Inserisci il tuo cognome"},
                {"Luca", "Verdi", "", PASSWORD, PASSWORD, "Inserisci la tua email"},
                {"Luca", "Verdi", "luca@", PASSWORD, PASSWORD, "Inserisci un indirizzo email valido"},
                {"Luca", "Verdi", email, "1234567", "1234567", "La password deve contenere almeno 8 caratteri"},
                {"Luca", "Verdi", email, PASSWORD, PASSWORD + "x", "Le password non coincidono"},
        };
        for (String[] c : cases) {
            fill(signup, c);
            press(signup, R.id.btn_signup);
            assertEquals(c[5], toast());
        }
        settle();
        assertNull(nextStarted());

        // Reusing the email of a user already registered by loggedIn makes the server answer with
        // its duplicate-account message.
        fill(signup, "Luca", "Verdi", loggedIn(UserModel.USER_TYPE_USER).email, PASSWORD, PASSWORD);
        press(signup, R.id.btn_signup);
        waitForToast("Esiste già un account con questa email");
        assertNull(nextStarted());
    }
}
