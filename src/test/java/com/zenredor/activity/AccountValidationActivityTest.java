package com.zenredor.activity;

import android.content.Intent;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.pro.UserCategoriesActivity;
import com.zenredor.activity.user.DashboardUserActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verifying the mailed code after sign up; resend; change email. */
public class AccountValidationActivityTest extends AppTest {

    /** A new account, stored as the sign-up screen stores it, and the validation screen on it. */
    private AccountValidationActivity signedUp(String email, int type) throws IOException {
        // Only signup is called, not verifyEmail, so the stored user is still unverified; the
        // screen takes the email it shows from this stored user.
        UserUtils.saveUser(app, ApiUtil.signup(app, "Anna", "Bianchi", email, PASSWORD, type, 1, 1, null).execute().body().data.user);
        return launch(AccountValidationActivity.class, new Intent());
    }

    private static long mailsTo(String email) {
        // Counts every mail to the address. Sign-up has already mailed one, so callers compare
        // before and after rather than expect a fixed number.
        return BackendServer.outbox().stream().filter(m -> m.to.equals(email)).count();
    }

    private static void press(AccountValidationActivity screen, int field, String text, int button) {
        // A field id of 0 means there is nothing to type and the press is just a tap, as for
        // resend.
        if (field != 0)
            ((ViewEditText) screen.findViewById(field)).setText(text);
        // Cleared first so that toast() afterwards can only return a toast raised by this press.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // Runs only what the tap posted; answers that arrive later over HTTP still need waitFor or
        // waitForToast.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void proVerifiesAndGoesToCategories() throws Exception {
        String email = newEmail();
        AccountValidationActivity screen = signedUp(email, UserModel.USER_TYPE_PRO);
        assertEquals(email, text(screen, R.id.txt_email));
        press(screen, R.id.vet_code, mailedCode(email), R.id.btn_verify);
        Intent next = waitForStarted();
        assertEquals(UserCategoriesActivity.class.getName(), next.getComponent().getClassName());
        // The pro path must carry from_signup=true; the customer path goes to the dashboard
        // instead.
        assertTrue(next.getBooleanExtra("from_signup", false));
        assertEquals(1, ApiUtil.usersMe(app).execute().body().data.user.verified);
    }

    @Test
    public void customerVerifiesAndGoesToDashboard() throws Exception {
        String email = newEmail();
        AccountValidationActivity screen = signedUp(email, UserModel.USER_TYPE_USER);
        press(screen, R.id.vet_code, mailedCode(email), R.id.btn_verify);
        assertEquals(DashboardUserActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void wrongOrEmptyCodeToastsAndStays() throws Exception {
        AccountValidationActivity screen = signedUp(newEmail(), UserModel.USER_TYPE_USER);
        press(screen, R.id.vet_code, "", R.id.btn_verify);
        // The empty code is refused on the device with no request sent, so the toast is already
        // there without waiting.
        assertEquals("Inserisci il codice di verifica", toast());
        // Mailed codes are all digits, so a code containing an x can never match; the server
        // refuses it and the generic error toast arrives later.
        press(screen, R.id.vet_code, "000000x", R.id.btn_verify);
        waitForToast("Si è verificato un errore, riprova più tardi");
        assertFalse(screen.isFinishing());
        // Null means the failed attempt started no other screen.
        assertNull(nextStarted());
    }

    @Test
    public void resendAndChangeEmailMailNewCodes() throws Exception {
        String email = newEmail();
        AccountValidationActivity screen = signedUp(email, UserModel.USER_TYPE_USER);
        long mails = mailsTo(email);
        press(screen, 0, null, R.id.btn_resend);
        waitForToast("Ti abbiamo inviato di nuovo il codice di verifica");
        assertEquals(mails + 1, mailsTo(email));

        // An address without a domain is refused locally, so the toast can be read at once.
        press(screen, R.id.vet_email, "nuova", R.id.btn_change_email);
        assertEquals("Inserisci un indirizzo email valido", toast());
        String changed = newEmail();
        press(screen, R.id.vet_email, changed, R.id.btn_change_email);
        waitForToast("Email aggiornata, ti abbiamo inviato un nuovo codice");
        // A change that succeeds updates both the stored user and the shown email, and the code
        // mailed to the new address is the one that verifies.
        assertEquals(changed, UserUtils.getUser(app).email);
        assertEquals(changed, text(screen, R.id.txt_email));
        press(screen, R.id.vet_code, mailedCode(changed), R.id.btn_verify);
        assertEquals(DashboardUserActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
