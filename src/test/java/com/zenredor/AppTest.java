package com.zenredor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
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
}
