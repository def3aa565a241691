/*
 * Drives the login screen through login, which fills email and password, clears earlier toasts,
 * clicks login and runs the main looper. The tests check where each login leads: a pro reaches the
 * pro dashboard with the stored user and token, and an unverified sign-up reaches account
 * validation. Bad input toasts and starts nothing, server rejections toast, and recreating the
 * screen keeps it open.
 */
package com.zenredor.activity;

import android.content.Intent;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.pro.DashboardProActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Login form checks, server codes 1/2, and where a login leads. */
public class LoginActivityTest extends AppTest {

    private LoginActivity login(String email, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((ViewEditText) login.findViewById(R.id.vet_email)).setText(email);
        ((ViewEditText) login.findViewById(R.id.vet_password)).setText(password);
        // With toasts reset here, toast() afterwards sees only the message this click caused.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(getMainLooper()).idle();
        return login;
    }

    @Test
    public void loginOpensDashboardByRole() {
        UserModel pro = loggedIn(UserModel.USER_TYPE_PRO);
        // The stored session is cleared first, so the login itself must write the user and token
        // back.
        UserUtils.userLogout(app, () -> { });
        login(pro.email, PASSWORD);
        assertEquals(DashboardProActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(pro.userID, UserUtils.getUser(app).userID);
        assertEquals(pro.token, UserUtils.getToken(app));
    }

    @Test
    public void unverifiedAccountOpensValidation() throws Exception {
        String email = newEmail();
        // The account is created directly through the API and no verification step follows, which
        // is what sends this login to validation.
        ApiUtil.signup(app, "Anna", "Bianchi", email, PASSWORD, UserModel.USER_TYPE_USER, 1, 1, null).execute();
        login(email, PASSWORD);
        assertEquals(AccountValidationActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(email, UserUtils.getUser(app).email);
    }

    @Test
    public void formChecksToastAndSendNothing() {
        login("", PASSWORD);
        assertEquals("Inserisci la tua email", toast());
        login("mario.rossi", PASSWORD);
        assertEquals("Inserisci un indirizzo email valido", toast());
        // Seven characters, one below the minimum the message states.
        login(newEmail(), "1234567");
        assertEquals("La password deve contenere almeno 8 caratteri", toast());
        settle();
        // None of the three failed checks may start a screen.
        assertNull(nextStarted());
    }

    @Test
    public void serverCodesToast() {
        login(newEmail(), PASSWORD);
        // These messages depend on the server's reply to an unknown email and a wrong password, so
        // they are awaited rather than read at once.
        waitForToast("Non esiste un account con questa email");
        UserModel user = loggedIn(UserModel.USER_TYPE_USER);
        login(user.email, "sbagliata1");
        waitForToast("La password non è corretta");
        assertNull(nextStarted());
    }

    @Test
    public void rotationKeepsTheLoginScreen() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity before = screen.get();
        // recreate destroys and rebuilds the activity the way a rotation does; neither instance
        // may be finishing.
        screen.recreate();
        assertFalse(before.isFinishing());
        assertFalse(screen.get().isFinishing());
    }
}
