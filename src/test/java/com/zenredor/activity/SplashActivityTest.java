/*
 * Launches the splash screen with a main intent and reads the first screen it starts. The cases
 * are no stored user, a valid user, an unverified sign-up, a token the server rejects, and a
 * minimum app version above this build, which shows a snackbar instead.
 */
package com.zenredor.activity;

import android.content.Intent;
import android.widget.TextView;

import com.zenredor.AppTest;
import com.zenredor.activity.user.DashboardUserActivity;
import com.zenredor.model.UserModel;
import com.zenredor.utils.UserUtils;

import org.junit.Test;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The start's version check, then the token check. */
public class SplashActivityTest extends AppTest {

    private String startedScreen() {
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return waitForStarted().getComponent().getClassName();
    }

    @Test
    public void withoutTokenOpensLogin() {
        assertEquals(LoginActivity.class.getName(), startedScreen());
    }

    @Test
    public void validTokenOpensDashboardByRole() {
        loggedIn(UserModel.USER_TYPE_USER);
        assertEquals(DashboardUserActivity.class.getName(), startedScreen());
    }

    @Test
    public void unverifiedAccountOpensValidation() throws Exception {
        String email = newEmail();
        // The user from the sign-up response is saved with no verification step, so the token
        // check should lead to validation.
        UserUtils.saveUser(app, com.zenredor.api.ApiUtil.signup(app, "Anna", "Bianchi", email, PASSWORD,
                UserModel.USER_TYPE_PRO, 1, 1, null).execute().body().data.user);
        assertEquals(AccountValidationActivity.class.getName(), startedScreen());
    }

    @Test
    public void rejectedTokenLogsOutToLogin() {
        UserModel user = loggedIn(UserModel.USER_TYPE_USER);
        // An altered token is refused by the server, and the splash must then clear the stored
        // user and fall back to login.
        user.token = "non-valido";
        UserUtils.saveUser(app, user);
        assertEquals(LoginActivity.class.getName(), startedScreen());
        assertNull(UserUtils.getUser(app));
    }

    @Test
    public void oldVersionShowsUpdateSnackbarAndStops() {
        // A server minimum of the largest int makes any app version too old.
        BackendServer.setMinAppVersion(Integer.MAX_VALUE);
        try {
            SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            waitFor(() -> splash.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            TextView text = splash.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals("Abbiamo rilasciato importanti aggiornamenti, scarica la nuova versione.", text.getText().toString());
            settle();
            // The snackbar ends the start: no screen may open after it.
            assertNull(nextStarted());
        } finally {
            // Restored in finally, so a failing assertion cannot leave later tests stuck at the
            // version check.
            BackendServer.setMinAppVersion(0);
        }
    }
}
