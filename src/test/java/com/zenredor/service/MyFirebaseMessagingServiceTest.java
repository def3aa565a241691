/*
 * Robolectric tests of the push messaging service. A helper builds data messages, hands them to
 * the service and reads back the single notification and the intent its content opens, while a
 * local receiver collects counter broadcasts. The tests map each notification type to its screen,
 * check that a chat message counts one unread message, that no notification or count is made for a
 * chat already on screen, and that a new token reaches the server's record for the logged-in
 * account.
 */
package com.zenredor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.ChatActivity;
import com.zenredor.activity.SplashActivity;
import com.zenredor.activity.pro.DashboardProActivity;
import com.zenredor.activity.pro.ProjectDetails;
import com.zenredor.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages become notifications opening the right screen; chat counters; new token sent. */
public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * Created lazily on first use, so the service is built and created once per test.
     */
    private MyFirebaseMessagingService mService;

    private MyFirebaseMessagingService service() {
        if (mService == null) mService = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        return mService;
    }
    /**
     * Filled by the receiver that listenToCounters registers, and read with waitFor because local
     * broadcasts are delivered asynchronously.
     */
    private final List<Intent> mCounters = new ArrayList<>();

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /** Plays the push host: hands the service a data message; returns the intent its notification opens, or null. */
    private Intent push(String type, String bidId, String projectId) {
        // Clearing earlier notifications means the list below holds only this push's notification,
        // which must be exactly one.
        manager().cancelAll();
        RemoteMessage.Builder message = new RemoteMessage.Builder("app").addData("title", "Titolo").addData("body", "Testo")
                .addData("notification_type", type);
        if (bidId != null) message.addData("bid_id", bidId);
        if (projectId != null) message.addData("project_id", projectId);
        service().onMessageReceived(message.build());
        List<Notification> shown = notifications().getAllNotifications();
        if (shown.isEmpty()) return null;
        assertEquals(1, shown.size());
        // The saved intent is the one the notification's pending intent would start.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    private void listenToCounters() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mCounters.add(intent);
            }
        }, new IntentFilter("notification-counter"));
    }

    /** The customer's project with one bid of the (then logged in) pro, made through the app's API client; returns the bid id. */
    private int proBid() throws Exception {
        // The project is made while the customer is stored; the pro is then stored so the bid and
        // the later pushes act as the pro.
        int projectId = customerProject(project(3, 31, "Tinteggiare il soggiorno", "Circa 30 metri quadri"));
        loggedIn(UserModel.USER_TYPE_PRO);
        return bid(projectId);
    }

    @Test
    public void chatMessageNotifiesOpeningChatAndCountsIt() {
        loggedIn(UserModel.USER_TYPE_PRO);
        listenToCounters();
        // Type 0 is a chat message and opens the chat with the bid and project ids and the
        // from_push flag.
        Intent opens = push("0", "41", "40");
        assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(41, opens.getIntExtra("bid_id", 0));
        assertEquals(40, opens.getIntExtra("project_id", 0));
        assertTrue(opens.getBooleanExtra("from_push", false));
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("Titolo", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Testo", shown.extras.getString(Notification.EXTRA_TEXT));

        waitFor(() -> mCounters.size() == 1);
        assertEquals(41, mCounters.get(0).getIntExtra("bid_id", 0));
        assertEquals(40, mCounters.get(0).getIntExtra("project_id", 0));
    }

    @Test
    public void eachTypeOpensItsScreen() {
        loggedIn(UserModel.USER_TYPE_PRO);
        // Type 1 opens the customer's project details, type 2 the pro's, types 3 and 4 the pro
        // dashboard, and a type not matched here, such as 9, opens the splash screen.
        Intent opens = push("1", null, "40");
        assertEquals(com.zenredor.activity.user.ProjectDetails.class.getName(), opens.getComponent().getClassName());
        assertEquals(40, opens.getIntExtra("project_id", 0));
        opens = push("2", null, "40");
        assertEquals(ProjectDetails.class.getName(), opens.getComponent().getClassName());
        assertEquals(40, opens.getIntExtra("project_id", 0));
        assertEquals(DashboardProActivity.class.getName(), push("3", null, null).getComponent().getClassName());
        assertEquals(DashboardProActivity.class.getName(), push("4", null, null).getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), push("9", null, null).getComponent().getClassName());
    }

    @Test
    public void chatOnScreenIsNotNotifiedNorCounted() throws Exception {
        int bidId = proBid();
        ChatActivity chat = launch(ChatActivity.class, new Intent().putExtra("bid_id", bidId).putExtra("project_id", 1));
        // The chat is on screen for this bid once its progress bar is hidden, and settle lets it
        // finish registering before the pushes.
        waitFor(() -> chat.findViewById(R.id.pb_progress).getVisibility() != View.VISIBLE);
        settle();
        listenToCounters();

        // A push for the open chat's bid makes no notification, so the helper returns null, while
        // a bid 1000 higher notifies and is the only one counted.
        assertEquals(null, push("0", String.valueOf(bidId), "1"));
        assertEquals(ChatActivity.class.getName(), push("0", String.valueOf(bidId + 1000), "1").getComponent().getClassName());
        waitFor(() -> mCounters.size() == 1);
        assertEquals(bidId + 1000, mCounters.get(0).getIntExtra("bid_id", 0));
    }

    @Test
    public void newTokenIsSentWhenLoggedIn() throws Exception {
        UserModel user = loggedIn(UserModel.USER_TYPE_USER);
        service().onNewToken("token-push-1");
        // The token is sent asynchronously, so the test waits until the server record for the
        // account holds it.
        waitFor(() -> "token-push-1".equals(backendInstanceId(user.email)));
    }

    /** The push token the backend stand-in holds for the account (no endpoint shows it). */
    private static String backendInstanceId(String email) {
        try {
            Object store = field(BackendServer.class, null, "sStore");
            synchronized (store) {
                for (Object user : (List<?>) field(store.getClass(), store, "users"))
                    if (email.equals(field(user.getClass(), user, "email"))) return (String) field(user.getClass(), user, "instanceId");
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an assertion error, so the test fails and does not
            // read a null token.
            throw new AssertionError(e);
        }
    }

    /**
     * A null owner reads a static field, as with the server's store.
     */
    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
