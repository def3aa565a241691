package com.zenredor.activity;

import android.content.Intent;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password. */
public class ForgotPasswordActivityTest extends AppTest {

    private ForgotPasswordActivity send(String email) {
        ForgotPasswordActivity screen = launch(ForgotPasswordActivity.class, new Intent());
        ((ViewEditText) screen.findViewById(R.id.vet_email)).setText(email);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_send).performClick();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void requestMailsPasswordAndCloses() {
        // loggedIn creates a real account, so the server knows this email.
        UserModel user = loggedIn(UserModel.USER_TYPE_USER);
        ForgotPasswordActivity screen = send(user.email);
        waitForToast("Ti abbiamo inviato un'email per reimpostare la password");
        assertTrue(screen.isFinishing());
        assertTrue(BackendServer.outbox().stream().anyMatch(m -> m.to.equals(user.email) && m.body.contains("password temporanea")));
    }

    @Test
    public void checksAndUnknownEmailToastAndStay() {
        // Empty and malformed addresses are refused before any request, so toast() is read at
        // once. The unknown address needs the server's answer, hence waitForToast.
        assertFalse(send("").isFinishing());
        assertEquals("Inserisci la tua email", toast());
        send("mario.rossi@");
        assertEquals("Inserisci un indirizzo email valido", toast());
        ForgotPasswordActivity screen = send(newEmail());
        waitForToast("Non esiste un account con questa email");
        assertFalse(screen.isFinishing());
    }
}
