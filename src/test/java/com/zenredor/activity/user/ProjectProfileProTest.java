/*
 * Robolectric tests of the screen where a customer views a bidder's profile. Helpers create a
 * customer with one project and have new pros bid on it, then store the customer again, so each
 * screen is seen from the customer's side. The tests check the name and phone, the dial and chat
 * intents, assignment with its confirmation and server status, that assignment fails once another
 * bidder was chosen, how the screen looks when opened with an assigned status, and a counter
 * broadcast arriving before the profile has loaded.
 */
package com.zenredor.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.ChatActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer opens a bidder's profile, calls, chats and assigns. */
public class ProjectProfileProTest extends AppTest {

    /**
     * Stored again after each bid so the screen runs as the customer.
     */
    private UserModel customer;
    /**
     * Set by customerWithProject and needed by proBids and open, so customerWithProject must run
     * first.
     */
    private int projectId;

    /** A new customer, stored as logged in, with one active project. */
    private void customerWithProject() throws Exception {
        customer = loggedIn(UserModel.USER_TYPE_USER);
        projectId = createProject(project(2, 23, "Faretti in cucina", "Sei faretti a incasso"));
    }

    /** A new pro bids on the project; the customer stays logged in. Returns the bid id. */
    private int proBids(String name, String phone) throws Exception {
        UserModel pro = loggedIn(UserModel.USER_TYPE_PRO);
        pro.name = name;
        pro.phone = phone;
        ApiUtil.updateUser(app, pro).execute();
        ApiUtil.updateMyCategories(app, new Integer[]{2}).execute();
        int bidId = bid(projectId);
        UserUtils.saveUser(app, customer);
        return bidId;
    }

    /**
     * The status extra decides which controls show, and the helper waits until the profile section
     * is visible.
     */
    private ProjectProfilePro open(int bidId, int projectStatus) {
        ProjectProfilePro screen = launch(ProjectProfilePro.class, new Intent().putExtra("bid_id", bidId)
                .putExtra("project_id", projectId).putExtra("project_status", projectStatus));
        waitFor(() -> screen.findViewById(R.id.ll_profile).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void showsBidderThenCallsChatsAndAssigns() throws Exception {
        customerWithProject();
        int bidId = proBids("Luca", "3471234567");
        ProjectProfilePro screen = open(bidId, 0);

        // The header joins the new name with the account's surname.
        assertEquals("Luca Rossi", text(screen, R.id.vhp_txt_fullname));
        assertEquals("3471234567", ((ViewEditText) screen.findViewById(R.id.vet_phone)).getText());

        View call = screen.findViewById(R.id.vhp_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the pro's phone as a tel URI, without starting a call.
        assertEquals("tel:3471234567", dial.getDataString());

        View chat = screen.findViewById(R.id.vhp_chat);
        assertEquals(View.VISIBLE, chat.getVisibility());
        click(chat);
        Intent chatIntent = nextStarted();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals(bidId, chatIntent.getIntExtra("bid_id", 0));
        assertEquals(projectId, chatIntent.getIntExtra("project_id", 0));

        Button assign = screen.findViewById(R.id.btn_assign);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_assign).getVisibility());
        assertEquals("Assegna", assign.getText().toString());
        // Assigning needs the confirmation; after it the button reads Assegnata and is disabled,
        // the result is RESULT_OK and the server status becomes 2.
        click(assign);
        confirm();
        waitForToast("Lavoro assegnato con successo!");
        waitFor(() -> "Assegnata".contentEquals(assign.getText()));
        assertFalse(assign.isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, ApiUtil.getProjectDetailsByUser(app, String.valueOf(projectId)).execute().body().data.project.status);
    }

    @Test
    public void otherBiddersOfAnAssignedProjectCannotBeAssigned() throws Exception {
        customerWithProject();
        int chosen = proBids("Luca", null);
        int other = proBids("Paolo", null);
        // A screen opened before the assignment: assigning now fails.
        ProjectProfilePro stale = open(other, 0);
        assertTrue(ApiUtil.assignProject(app, String.valueOf(chosen)).execute().isSuccessful());
        stale.findViewById(R.id.btn_assign).performClick();
        confirm();
        waitForToast(app.getString(R.string.error_project_assign));

        // Opened with status 2, a non-chosen bidder has no assign section and no call button,
        // while the chosen bidder's button reads Assegnata.
        ProjectProfilePro screen = open(other, 2);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_assign).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vhp_call).getVisibility());
        assertEquals("Assegnata", ((Button) open(chosen, 2).findViewById(R.id.btn_assign)).getText().toString());
    }

    @Test
    public void chatBroadcastWhileLoadingLeavesTheCountToTheLoad() throws Exception {
        customerWithProject();
        int bidId = proBids("Luca", null);
        // Created only: the profile request is out and its answer not yet handled.
        ActivityController<ProjectProfilePro> loading = Robolectric.buildActivity(ProjectProfilePro.class, new Intent().putExtra("bid_id", bidId).putExtra("project_id", projectId)).create();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("notification-counter").putExtra("bid_id", bidId));
        // The screen must still show the profile once it resumes, so a broadcast delivered during
        // loading must not break the later load.
        ProjectProfilePro screen = loading.start().resume().visible().get();
        waitFor(() -> screen.findViewById(R.id.ll_profile).getVisibility() == View.VISIBLE);
    }
}
