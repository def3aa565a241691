/*
 * Robolectric tests of the customer dashboard. Each test stores a logged-in customer, creates
 * projects through the API client and launches the screen. It then checks the name in the header
 * and in the drawer, the project rows with their status and unread-chat badges, pull-to-refresh,
 * the drawer and button navigation, logout, the double back press and the redirect to login when
 * no user is stored. Badges are driven by local counter broadcasts keyed by project id, and
 * navigation is checked through the next started intent.
 */
package com.zenredor.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.InformationsActivity;
import com.zenredor.activity.LoginActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.utils.Constants;
import com.zenredor.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's dashboard. */
public class DashboardUserActivityTest extends AppTest {

    /**
     * Runs before every test so the intro is marked as seen before any screen launches.
     */
    @Before
    public void introAlreadySeen() {
        introSeen();
    }

    /** A project of the stored customer, made through the app's API client; returns its id. */
    private int newProject(String title) throws Exception {
        // Every project made here gets the same two leading arguments and description, so tests
        // tell projects apart only by title.
        return createProject(project(1, 11, title, "Perdita sotto il lavello"));
    }

    /**
     * Launches the dashboard and waits until the list has an adapter, which is set only once
     * loading finished, so callers can read rows at once.
     */
    private DashboardUserActivity dashboard() {
        DashboardUserActivity dashboard = launch(DashboardUserActivity.class, new Intent());
        waitFor(() -> list(dashboard).getAdapter() != null);
        return dashboard;
    }

    private static RecyclerView list(DashboardUserActivity dashboard) {
        return dashboard.findViewById(R.id.list);
    }

    /**
     * Returns null while the row at that position is not laid out yet, which lets callers wait on
     * it.
     */
    private static TextView rowView(DashboardUserActivity dashboard, int position, int id) {
        View row = row(list(dashboard), position);
        return row == null ? null : row.findViewById(id);
    }

    /**
     * Sends the same counter broadcast the app listens for; remove false adds one unread message
     * and remove true clears the row's count.
     */
    private void counter(int projectId, boolean remove) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(Constants.BROADCAST_INTENT_NOTIFICATION_COUNTER)
                .putExtra("project_id", projectId).putExtra("remove", remove));
    }

    @Test
    public void signsInShowsNameAndOwnProjectsWithChatCounters() throws Exception {
        loggedIn(UserModel.USER_TYPE_USER);
        int projectId = newProject("Perdita in cucina");
        // Signing out after creating the project means the non-null current user checked below
        // proves the dashboard signed in by itself.
        FirebaseAuth.getInstance().signOut();

        DashboardUserActivity dashboard = dashboard();

        // The list only loads after the sign-in and the instance id call both succeeded.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Mario Rossi", text(dashboard, R.id.vhp_txt_fullname));
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals("Mario Rossi", text(nav.getHeaderView(0), R.id.txt_nav_header_fullname));
        assertEquals(1, list(dashboard).getAdapter().getItemCount());
        waitFor(() -> rowView(dashboard, 0, R.id.txt_title) != null);
        assertEquals("Perdita in cucina", rowView(dashboard, 0, R.id.txt_title).getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.txt_empty).getVisibility());
        // A fresh project has no unread messages, so its badge starts hidden.
        assertEquals(View.GONE, rowView(dashboard, 0, R.id.txt_notifications).getVisibility());

        counter(projectId, false);
        counter(projectId, false);
        // Two increments for the same project show 2, and the badge becomes visible only once the
        // count is above zero.
        waitFor(() -> "2".contentEquals(rowView(dashboard, 0, R.id.txt_notifications).getText())
                && rowView(dashboard, 0, R.id.txt_notifications).getVisibility() == View.VISIBLE);
        // A counter for a project id not in the list must leave the shown row alone.
        counter(projectId + 1000, false);
        // One remove after two increments hides the badge, so remove clears the whole count rather
        // than taking one off.
        counter(projectId, true);
        waitFor(() -> rowView(dashboard, 0, R.id.txt_notifications).getVisibility() == View.GONE);

        // The row click carries the project id to the details screen.
        row(list(dashboard), 0).performClick();
        Intent details = nextStarted();
        assertEquals(ProjectDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(projectId, details.getIntExtra("project_id", 0));

        // A tap right after a counter redrew the list, before its next layout pass, opens nothing.
        View first = row(list(dashboard), 0);
        // The synchronous send runs the receiver on this thread before the click, with no looper
        // pass between them; without a remove extra it counts as a new message.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(Constants.BROADCAST_INTENT_NOTIFICATION_COUNTER)
                .putExtra("project_id", projectId));
        first.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void emptyListShowsTextAndPullToRefreshReloads() throws Exception {
        loggedIn(UserModel.USER_TYPE_USER);
        DashboardUserActivity dashboard = dashboard();
        assertEquals(0, list(dashboard).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.txt_empty).getVisibility());

        newProject("Caldaia rotta");
        // The refresh listener is a private library field, so it is read by reflection and called
        // directly in place of a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(dashboard.findViewById(R.id.swipe_refresh))).onRefresh();
        // The project created after the first load appears only through the refresh, which turns
        // the count from 0 to 1.
        waitFor(() -> list(dashboard).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, dashboard.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void statusTextAndColourFollowTheProject() throws Exception {
        loggedIn(UserModel.USER_TYPE_USER);
        int deleted = newProject("Vecchia richiesta");
        // The first project is deleted on the server before the dashboard loads, so the list holds
        // one deleted and one active project.
        ApiUtil.deleteProjectByProjectID(app, String.valueOf(deleted)).execute();
        newProject("Nuova richiesta");
        DashboardUserActivity dashboard = dashboard();
        waitFor(() -> rowView(dashboard, 1, R.id.txt_status) != null);
        // The project created second is in row 0 and shows an expiry text in the secondary colour;
        // the deleted one in row 1 shows Eliminato in its own colour.
        assertTrue(rowView(dashboard, 0, R.id.txt_status).getText().toString().startsWith("Scade "));
        assertEquals(app.getColor(R.color.text_secondary), rowView(dashboard, 0, R.id.txt_status).getCurrentTextColor());
        assertEquals("Eliminato", rowView(dashboard, 1, R.id.txt_status).getText().toString());
        assertEquals(app.getColor(R.color.project_deleted), rowView(dashboard, 1, R.id.txt_status).getCurrentTextColor());
    }

    @Test
    public void drawerOpensScreensAndLogsOut() {
        loggedIn(UserModel.USER_TYPE_USER);
        DashboardUserActivity dashboard = dashboard();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The three arrays are read in parallel: the menu item at index i must start the screen
        // class at index i.
        int[] items = {R.id.nav_new_project, R.id.nav_profile, R.id.nav_informations};
        Class<?>[] screens = {CreateProjectActivity.class, ProfileActivity.class, InformationsActivity.class};
        Intent[] started = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            started[i] = nextStarted();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        // Back from a saved profile: the header shows the stored name.
        UserModel renamed = UserUtils.getUser(app);
        renamed.name = "Giulia";
        UserUtils.updateUser(app, renamed);
        shadowOf(dashboard).receiveResult(started[1], Activity.RESULT_OK, null);
        assertEquals("Giulia Rossi", text(dashboard, R.id.vhp_txt_fullname));
        assertEquals("Giulia Rossi", text(nav.getHeaderView(0), R.id.txt_nav_header_fullname));
        dashboard.findViewById(R.id.fab_add_project).performClick();
        assertEquals(CreateProjectActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logout takes effect only after the confirmation, then clears the stored user and the
        // Firebase session and finishes the dashboard.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        confirm();
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertNull(UserUtils.getUser(app));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void backExitsOnlyOnSecondPress() {
        loggedIn(UserModel.USER_TYPE_USER);
        DashboardUserActivity dashboard = dashboard();
        // The first press only shows the hint toast, and the second press finishes the screen.
        dashboard.onBackPressed();
        assertEquals("Premi un'altra volta per uscire", toast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void withoutStoredUserGoesToLogin() {
        // No stored user here, so the dashboard sends the user to login with the unauthorized
        // message and finishes.
        DashboardUserActivity dashboard = launch(DashboardUserActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(app.getString(R.string.error_code_unauthorized), toast());
        assertTrue(dashboard.isFinishing());
    }
}
