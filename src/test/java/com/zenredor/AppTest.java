package com.zenredor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import host.Start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the device (Robolectric) with the backend stand-in behind the app, as
 * the start command joins them, and the few steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PASSWORD = "password1";
    private static final AtomicInteger sAccounts = new AtomicInteger();

    protected Application app;

    @Before
    public void startHost() throws Exception {
        Start.prepare();
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it read in a static map, but each test has its own storage dirs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Screens of earlier tests stay registered with the process-wide broadcast manager: start from a new one.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    @After
    public void drainMainLooper() {
        // ButterKnife re-enables clicks with a main-looper post: let it run before the next test.
        shadowOf(getMainLooper()).idle();
    }

    protected static String newEmail() {
        return "utente" + sAccounts.incrementAndGet() + "." + System.nanoTime() + "@esempio.it";
    }

    /** Runs the main looper, letting the HTTP answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while (HTTP answers included) without waiting for anything. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return type.cast(Start.launch(intent.setClass(RuntimeEnvironment.getApplication(), type)));
    }

    /** The next screen the app started, or null; its class is read from the intent. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start a screen and returns its intent. */
    protected Intent waitForStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** ButterKnife takes one click per main-looper turn: let the previous one pass first. */
    protected static void click(View view) {
        shadowOf(getMainLooper()).idle();
        view.performClick();
    }

    /** Clicks the positive button of the dialog shown last. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row shown at the adapter position of the list, or null while it is not laid out. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Marks both intros (customer and pro) as seen, so the dashboards open without them. */
    protected void introSeen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstStartUser", false)
                .putBoolean("firstStartPro", false).commit();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The verification code of the last mail the backend stand-in sent to this address. */
    protected static String mailedCode(String email) {
        List<BackendServer.Mail> mails = BackendServer.outbox();
        for (int i = mails.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("Codice di verifica: (\\d+)").matcher(mails.get(i).body);
            if (mails.get(i).to.equals(email) && m.find())
                return m.group(1);
        }
        throw new AssertionError("no code mailed to " + email);
    }

    /**
     * An account made through the app's API client (type: UserModel.USER_TYPE_*), its email
     * verified with the mailed code, stored as logged in, as after the login screen.
     */
    protected UserModel loggedIn(int type) {
        try {
            String email = newEmail();
            UserModel user = ApiUtil.signup(app, "Mario", "Rossi", email, PASSWORD, type, 1, 1, null).execute().body().data.user;
            UserUtils.saveUser(app, user);
            ApiUtil.verifyEmail(app, mailedCode(email)).execute();
            user = ApiUtil.usersMe(app).execute().body().data.user;
            UserUtils.saveUser(app, user);
            return user;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A project in the category and subcategory (seed: 1 Idraulico, 2 Elettricista, ...), in country 1, city 1. */
    protected static ProjectDTO project(int categoryId, int subcategoryId, String title, String description) {
        ProjectDTO project = new ProjectDTO();
        project.categoryId = categoryId;
        project.subcategoryId = subcategoryId;
        project.title = title;
        project.description = description;
        project.countryId = 1;
        project.cityId = 1;
        return project;
    }

    /** Creates the project for the stored customer through the app's API client; returns its id. */
    protected int createProject(ProjectDTO project) throws IOException {
        assertTrue(ApiUtil.createProject(app, project).execute().isSuccessful());
        return ApiUtil.getMyProjects(app).execute().body().data.projects.get(0).projectId;
    }

    /** A new customer, stored as logged in (see loggedIn), with the project; returns its id. */
    protected int customerProject(ProjectDTO project) throws IOException {
        loggedIn(UserModel.USER_TYPE_USER);
        return createProject(project);
    }

    /** The stored pro bids on the project through the app's API client; returns the bid id. */
    protected int bid(int projectId) throws IOException {
        assertTrue(ApiUtil.bidProject(app, String.valueOf(projectId)).execute().isSuccessful());
        return ApiUtil.getProjectDetailsByPro(app, String.valueOf(projectId)).execute().body().data.project.bidId;
    }

    /** Stores the user with this country and city on the server and on the device. */
    protected void moveTo(UserModel user, int countryId, int cityId) throws IOException {
        user.countryID = countryId;
        user.cityID = cityId;
        ApiUtil.updateUser(app, user).execute();
        UserUtils.saveUser(app, ApiUtil.usersMe(app).execute().body().data.user);
    }

    /**
     * On a profile screen: the photo view, the gallery in its dialog, a new picture, the cropper the
     * screen starts; then waits for the upload, which the server and the stored user both show.
     */
    protected void changePhotoFromGallery(Activity profile, int photoView) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile.findViewById(photoView));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(profile);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(app.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        cropAndUpload(profile);
    }

    /**
     * On a profile screen: the camera in the photo dialog takes a picture while the screen is
     * recreated (a rotation); the new screen crops and uploads it (see changePhotoFromGallery).
     */
    protected <T extends Activity> void changePhotoFromCameraAcrossRecreation(Class<T> type, int photoView) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(app, type)).setup();
        click(controller.get().findViewById(photoView));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity profile = controller.recreate().get();
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        cropAndUpload(profile);
    }

    private void cropAndUpload(Activity profile) throws Exception {
        ShadowActivity shadow = shadowOf(profile);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        ShadowToast.reset();
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        waitForToast(app.getString(R.string.success_user_profile_update));
        String url = ApiUtil.usersMe(app).execute().body().data.user.profileUrl;
        assertNotNull(url);
        assertFalse(url.isEmpty());
        assertEquals(url, UserUtils.getUser(app).profileUrl);
    }

    /**
     * On a profile screen of a user stored with country 2 and city 110: saving keeps both, and
     * choosing Italia then saves its first city.
     */
    protected void savesStoredThenChosenCountrysCity(Activity profile) throws IOException {
        settle();
        assertEquals("2/110", savedLocation(profile));
        ((Spinner) profile.findViewById(R.id.sp_country)).setSelection(0); // Italia, whose first city is 1
        settle();
        assertEquals("1/1", savedLocation(profile));
    }

    /** Saves the profile screen; returns "country/city" as the server then holds them. */
    protected String savedLocation(Activity profile) throws IOException {
        ShadowToast.reset();
        click(profile.findViewById(R.id.btn_save));
        waitForToast(app.getString(R.string.success_user_profile_update));
        UserModel saved = ApiUtil.usersMe(app).execute().body().data.user;
        return saved.countryID + "/" + saved.cityID;
    }
}
