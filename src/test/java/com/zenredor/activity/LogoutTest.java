/*
 * logsOutFrom signs in a user of the given type, marks the intro as seen so the dashboard opens
 * without it, waits for Firebase to have a current user, then picks logout from the drawer menu.
 * It checks the confirmation message, confirms, and expects the login screen, a finishing
 * dashboard, and every stored credential and the Firebase user gone. The two tests run it once for
 * each dashboard and role.
 */
package com.zenredor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.pro.DashboardProActivity;
import com.zenredor.activity.user.DashboardUserActivity;
import com.zenredor.model.UserModel;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logout from either dashboard: confirm, stored user and tokens cleared, Firebase signed out, login. */
public class LogoutTest extends AppTest {

    private void logsOutFrom(Class<? extends Activity> dashboardClass, int type) {
        loggedIn(type);
        introSeen();
        Activity dashboard = launch(dashboardClass, new Intent());
        // Waiting for the Firebase sign-in matters: without it, the final null check could pass
        // even when logout signs nothing out.
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        settle();

        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.question_logout), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The user is still stored while the dialog is open, so clearing must happen only after
        // confirming.
        assertNotNull(UserUtils.getUser(app));
        confirm();

        Intent next = waitForStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertNull(UserUtils.getUser(app));
        assertNull(UserUtils.getToken(app));
        assertNull(UserUtils.getFirebaseCustomToken(app));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void logoutFromProDashboard() {
        logsOutFrom(DashboardProActivity.class, UserModel.USER_TYPE_PRO);
    }

    @Test
    public void logoutFromCustomerDashboard() {
        logsOutFrom(DashboardUserActivity.class, UserModel.USER_TYPE_USER);
    }
}
