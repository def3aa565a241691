/*
 * Checks three helpers: email validation, the start screen chosen from the saved user's type, and
 * the mapping from a content Uri to a file path. The dashboard case changes the saved user between
 * calls. The path case creates a file in the cache directory and registers a documents provider
 * with the package manager. All assertions read the results back through the same app context.
 */
package com.zenredor.utils;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.zenredor.AppTest;
import com.zenredor.activity.LoginActivity;
import com.zenredor.activity.pro.DashboardProActivity;
import com.zenredor.activity.user.DashboardUserActivity;
import com.zenredor.model.UserModel;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends AppTest {

    @Test
    public void checkEmailAcceptsOnlyAddresses() {
        assertTrue(Utils.checkEmail("mario.rossi@esempio.it"));
        assertFalse(Utils.checkEmail("mario.rossi"));
        assertFalse(Utils.checkEmail("mario@"));
        assertFalse(Utils.checkEmail("mario rossi@esempio.it"));
        assertFalse(Utils.checkEmail(""));
        assertFalse(Utils.checkEmail(null));
    }

    @Test
    public void whichDashboardByRole() {
        // Before any user is saved, the intent names the login screen.
        assertEquals(LoginActivity.class.getName(), Utils.whichDashboard(app).getComponent().getClassName());
        UserModel user = new UserModel();
        user.type = UserModel.USER_TYPE_USER;
        // Saving the same object again after changing its type replaces the stored user, so the
        // next call sees the new type.
        UserUtils.saveUser(app, user);
        assertEquals(DashboardUserActivity.class.getName(), Utils.whichDashboard(app).getComponent().getClassName());
        user.type = UserModel.USER_TYPE_PRO;
        UserUtils.saveUser(app, user);
        assertEquals(DashboardProActivity.class.getName(), Utils.whichDashboard(app).getComponent().getClassName());
    }

    @Test
    public void uriRealPathOfADocumentAndOfAProviderWithoutDataColumn() throws Exception {
        File note = new File(app.getCacheDir(), "nota.txt");
        assertTrue(note.createNewFile());
        // A file served by the app's own provider yields an empty string, not the file's location.
        assertEquals("", UriUtils.getUriRealPath(app, UriUtils.getUri(app, note)));

        ResolveInfo storage = new ResolveInfo();
        storage.providerInfo = new ProviderInfo();
        storage.providerInfo.authority = "com.android.externalstorage.documents";
        // Registering a documents provider under the external storage authority lets the document
        // Uri resolve. The id "primary:Download/preventivo.pdf" then maps to the external storage
        // root plus "/Download/preventivo.pdf".
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), storage);
        Uri document = DocumentsContract.buildDocumentUri(storage.providerInfo.authority, "primary:Download/preventivo.pdf");
        assertEquals(Environment.getExternalStorageDirectory() + "/Download/preventivo.pdf", UriUtils.getUriRealPath(app, document));
    }
}
