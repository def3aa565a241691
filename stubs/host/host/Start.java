package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine, where Robolectric plays the Android device (the host's part, no
 * more): starts the backend stand-in on 127.0.0.1, points the app's setting at it, launches the
 * manifest's launcher activity, runs the main looper (following each screen the app opens) until
 * the screen settles, and prints which screen shows and the texts on it.
 * Run: mvn -B -q test-compile exec:exec@start
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() {
            prepare();
            Context context = RuntimeEnvironment.getApplication();
            Activity screen = settle(launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
        }
    }

    /**
     * What a device gives the app: Retrofit answers on the main thread only on "Dalvik", and the
     * app's backend setting points at the backend stand-in. Call before the app's first request.
     */
    public static void prepare() {
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("zenredor.api_base_url", backend.BackendServer.start());
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, with the HTTP calls of the backend stand-in answering meanwhile, and
     * launches each screen of this app that is started, until nothing has happened for a second.
     * Returns the screen shown last.
     */
    public static Activity settle(Activity screen) {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = application.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                screen = launch(next);
                quietSince = System.currentTimeMillis();
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return screen;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0)
                System.out.println("  " + text.getText());
            else if (view instanceof EditText && text.getHint() != null)
                System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
