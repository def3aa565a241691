package com.zenredor.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the customer edits the profile and changes the photo. */
public class ProfileActivityTest extends AppTest {

    private ProfileActivity profile;

    private void open() {
        profile = launch(ProfileActivity.class, new Intent());
        Spinner city = profile.findViewById(R.id.sp_city);
        waitFor(() -> city.getAdapter() != null);
    }

    private ViewEditText field(int id) {
        return profile.findViewById(id);
    }

    private void save() {
        profile.findViewById(R.id.btn_save).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void savesEditedFieldsAndUploadsCroppedPhoto() throws Exception {
        loggedIn(UserModel.USER_TYPE_USER);
        open();
        assertEquals("Mario", field(R.id.vet_name).getText());
        assertFalse(field(R.id.vet_email).getEditText().isEnabled());
        Spinner city = profile.findViewById(R.id.sp_city);
        assertEquals("Agrigento", ((TextView) city.getSelectedView()).getText().toString());

        field(R.id.vet_name).setText("Giulia");
        field(R.id.vet_surname).setText("Verdi");
        field(R.id.vet_phone).setText("3339876543");
        city.setSelection(8);
        save();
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
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.vhp_profile_edit).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "ritratto.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        ShadowToast.reset();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitForToast(app.getString(R.string.success_user_profile_update));
        String url = ApiUtil.usersMe(app).execute().body().data.user.profileUrl;
        assertNotNull(url);
        assertEquals(url, UserUtils.getUser(app).profileUrl);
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
        UserModel user = loggedIn(UserModel.USER_TYPE_USER);
        user.countryID = 2;
        user.cityID = 6;
        ApiUtil.updateUser(app, user).execute();
        UserUtils.saveUser(app, ApiUtil.usersMe(app).execute().body().data.user);
        open();
        settle();
        assertEquals("Ticino", ((TextView) ((Spinner) profile.findViewById(R.id.sp_city)).getSelectedView()).getText().toString());
    }
}
