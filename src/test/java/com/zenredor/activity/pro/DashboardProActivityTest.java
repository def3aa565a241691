/*
 * Drives the pro dashboard against a backend holding two tagged customer requests in different
 * categories. dashboard creates them, logs in a pro working in categories 1 and 2, marks the intro
 * as seen and waits for the list. column binds every adapter row itself, so it also reads rows
 * that are off screen. The tests cover the category filter, the switch to my jobs after a bid made
 * while details are open, drawer screens whose results reload the header, and per-project chat
 * counters driven by local broadcasts.
 */
package com.zenredor.activity.pro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.InformationsActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pro dashboard: open requests with the category filter, my jobs, header, drawer, reloads. */
public class DashboardProActivityTest extends AppTest {

    /**
     * A per-instance nanoTime suffix keeps titles unique, so requests left on the backend by other
     * tests cannot match.
     */
    private final String mTag = " " + System.nanoTime();

    /** A pro working in categories 1 and 2 with one customer's request in each, on the dashboard (intro already seen). */
    private DashboardProActivity dashboard() throws IOException {
        customerProject(project(1, 11, "Perdita" + mTag, "Lavoro urgente"));
        customerProject(project(2, 22, "Corrente" + mTag, "Lavoro urgente"));
        loggedIn(UserModel.USER_TYPE_PRO);
        // Without these categories the pro gets no open requests, which the last test relies on.
        assertTrue(ApiUtil.updateMyCategories(app, new Integer[]{1, 2}).execute().isSuccessful());
        introSeen();
        DashboardProActivity dashboard = launch(DashboardProActivity.class, new Intent());
        // The list loads asynchronously, so the dashboard is returned only once a tagged title
        // shows.
        waitFor(() -> titles(dashboard).contains("Corrente" + mTag));
        return dashboard;
    }

    private static List<String> titles(Activity dashboard) {
        return column(dashboard, R.id.txt_title);
    }

    /** The text of view id in all the list's rows (blank when hidden), bound through its adapter. */
    private static List<String> column(Activity dashboard, int id) {
        RecyclerView list = dashboard.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A hidden list or one with no adapter gives an empty column, which the waitFor conditions
        // treat as not loaded yet.
        if (list.getVisibility() != View.VISIBLE || adapter == null) return titles;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position reaches rows the RecyclerView never
            // laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(id);
            titles.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return titles;
    }

    @Test
    public void openRequestsByCategoryThenMyJobsAfterDetails() throws Exception {
        DashboardProActivity dashboard = dashboard();
        assertTrue(titles(dashboard).contains("Perdita" + mTag));
        // The header shows the stored user's name, a new pro's 10 credits and the Pro label.
        assertEquals("Mario Rossi", text(dashboard, R.id.vhp_txt_fullname));
        assertEquals("Hai ancora a disposizione 10 crediti", text(dashboard, R.id.vhp_txt_credits));
        assertEquals("Pro", text(dashboard, R.id.vhp_label));
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals("Mario Rossi", text(nav.getHeaderView(0), R.id.txt_nav_header_fullname));

        click(dashboard.findViewById(R.id.btn_filter));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 is the all-categories choice; item 2 is then picked to filter on that category.
        assertEquals("Categoria - Tutti", choices.getAdapter().getItem(0));
        assertEquals("Elettricista", choices.getAdapter().getItem(2));
        choices.performItemClick(null, 2, 2);
        // The condition requires a non-empty list, so a list emptied during the reload does not
        // count as filtered.
        waitFor(() -> !titles(dashboard).isEmpty() && !titles(dashboard).contains("Perdita" + mTag));
        assertTrue(titles(dashboard).contains("Corrente" + mTag));
        assertEquals("Elettricista", text(dashboard, R.id.btn_filter));
        click(dashboard.findViewById(R.id.btn_filter));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 clears the filter, so the other request must come back.
        waitFor(() -> titles(dashboard).contains("Perdita" + mTag));

        ((RecyclerView) dashboard.findViewById(R.id.list)).getChildAt(0).performClick(); // newest: "Corrente"
        Intent details = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(ProjectDetails.class.getName(), details.getComponent().getClassName());
        // a bid there, then its result: header reloaded, "my jobs" shown
        assertTrue(ApiUtil.bidProject(app, String.valueOf(details.getIntExtra("project_id", 0))).execute().isSuccessful());
        // Credits are lowered to 7 only in the stored user, so the header after the result shows
        // that it reloads from storage.
        UserModel pro = UserUtils.getUser(app);
        pro.credits = 7;
        UserUtils.updateUser(app, pro);

        // An OK result from details switches to my jobs: only the request bid on is listed, the
        // filters are hidden and the header is reloaded.
        shadowOf(dashboard).receiveResult(details, Activity.RESULT_OK, null);
        waitFor(() -> titles(dashboard).equals(List.of("Corrente" + mTag)));
        assertEquals("I Miei Lavori", text(dashboard, R.id.txt_header_title));
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_filters).getVisibility());
        assertEquals("Hai ancora a disposizione 7 crediti", text(dashboard, R.id.vhp_txt_credits));

        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_search_projects, 0);
        // Search projects goes back to open requests, where the request already bid on is no
        // longer listed.
        waitFor(() -> titles(dashboard).contains("Perdita" + mTag));
        assertFalse(titles(dashboard).contains("Corrente" + mTag));
        assertEquals("Trova Lavoro", text(dashboard, R.id.txt_header_title));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_filters).getVisibility());
    }

    @Test
    public void drawerOpensScreensWhoseResultsReloadHeader() throws Exception {
        DashboardProActivity dashboard = dashboard();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.nav_informations, 0);
        // Informations is started plainly, while credits and profile are started for a result.
        assertEquals(InformationsActivity.class.getName(), nextStarted().getComponent().getClassName());

        nav.getMenu().performIdentifierAction(R.id.nav_credits, 0);
        Intent credits = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
        UserModel pro = UserUtils.getUser(app);
        pro.credits = 35;
        UserUtils.updateUser(app, pro);
        // Each OK result must reload the header from the stored user, shown first by the changed
        // credits and then by the changed name.
        shadowOf(dashboard).receiveResult(credits, Activity.RESULT_OK, null);
        assertEquals("Hai ancora a disposizione 35 crediti", text(dashboard, R.id.vhp_txt_credits));

        nav.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        Intent profile = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        pro.name = "Luigi";
        UserUtils.updateUser(app, pro);
        shadowOf(dashboard).receiveResult(profile, Activity.RESULT_OK, null);
        assertEquals("Luigi Rossi", text(dashboard, R.id.vhp_txt_fullname));
    }

    @Test
    public void chatCountersFollowBroadcasts() throws Exception {
        DashboardProActivity dashboard = dashboard();
        ((RecyclerView) dashboard.findViewById(R.id.list)).getChildAt(0).performClick(); // newest: "Corrente"
        int projectId = shadowOf(dashboard).getNextStartedActivityForResult().intent.getIntExtra("project_id", 0);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Two counter broadcasts for the same project raise its badge to 2; the remove broadcast
        // then clears it to blank.
        broadcasts.sendBroadcast(new Intent("notification-counter").putExtra("project_id", projectId).putExtra("bid_id", 1));
        broadcasts.sendBroadcast(new Intent("notification-counter").putExtra("project_id", projectId).putExtra("bid_id", 1));
        waitFor(() -> "2".equals(column(dashboard, R.id.txt_notifications).get(0)));
        broadcasts.sendBroadcast(new Intent("notification-counter").putExtra("project_id", projectId).putExtra("remove", true));
        waitFor(() -> "".equals(column(dashboard, R.id.txt_notifications).get(0)));

        // A counter broadcast for a project missing from this new pro's empty list must leave the
        // empty text showing.
        loggedIn(UserModel.USER_TYPE_PRO); // no categories: no requests
        DashboardProActivity empty = launch(DashboardProActivity.class, new Intent());
        waitFor(() -> empty.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        broadcasts.sendBroadcast(new Intent("notification-counter").putExtra("project_id", projectId).putExtra("bid_id", 1));
        settle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_empty).getVisibility());
    }
}
