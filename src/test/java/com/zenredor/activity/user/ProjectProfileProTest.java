package com.zenredor.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.ChatActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** J12: the customer opens a bidder's profile, calls, chats and assigns. */
public class ProjectProfileProTest extends AppTest {

    private UserModel customer;
    private int projectId;

    /** A new customer, stored as logged in, with one active project. */
    private void customerProject() throws Exception {
        customer = loggedIn(UserModel.USER_TYPE_USER);
        ProjectDTO project = new ProjectDTO();
        project.categoryId = 2;
        project.subcategoryId = 23;
        project.title = "Faretti in cucina";
        project.description = "Sei faretti a incasso";
        project.countryId = 1;
        project.cityId = 1;
        assertTrue(ApiUtil.createProject(app, project).execute().isSuccessful());
        projectId = ApiUtil.getMyProjects(app).execute().body().data.projects.get(0).projectId;
    }

    /** A new pro bids on the project; the customer stays logged in. Returns the bid id. */
    private int bid(String name, String phone) throws Exception {
        UserModel pro = loggedIn(UserModel.USER_TYPE_PRO);
        pro.name = name;
        pro.phone = phone;
        ApiUtil.updateUser(app, pro).execute();
        ApiUtil.updateMyCategories(app, new Integer[]{2}).execute();
        assertTrue(ApiUtil.bidProject(app, String.valueOf(projectId)).execute().isSuccessful());
        int bidId = ApiUtil.getProjectDetailsByPro(app, String.valueOf(projectId)).execute().body().data.project.bidId;
        UserUtils.saveUser(app, customer);
        return bidId;
    }

    private ProjectProfilePro open(int bidId, int projectStatus) {
        ProjectProfilePro screen = launch(ProjectProfilePro.class, new Intent().putExtra("bid_id", bidId)
                .putExtra("project_id", projectId).putExtra("project_status", projectStatus));
        waitFor(() -> screen.findViewById(R.id.ll_profile).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsBidderThenCallsChatsAndAssigns() throws Exception {
        customerProject();
        int bidId = bid("Luca", "3471234567");
        ProjectProfilePro screen = open(bidId, 0);

        assertEquals("Luca Rossi", ((TextView) screen.findViewById(R.id.vhp_txt_fullname)).getText().toString());
        assertEquals("3471234567", ((ViewEditText) screen.findViewById(R.id.vet_phone)).getText());

        View call = screen.findViewById(R.id.vhp_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:3471234567", dial.getDataString());
        shadowOf(getMainLooper()).idle();

        View chat = screen.findViewById(R.id.vhp_chat);
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        Intent chatIntent = nextStarted();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals(bidId, chatIntent.getIntExtra("bid_id", 0));
        assertEquals(projectId, chatIntent.getIntExtra("project_id", 0));
        shadowOf(getMainLooper()).idle();

        Button assign = screen.findViewById(R.id.btn_assign);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_assign).getVisibility());
        assertEquals("Assegna", assign.getText().toString());
        assign.performClick();
        confirm();
        waitForToast("Lavoro assegnato con successo!");
        waitFor(() -> "Assegnata".contentEquals(assign.getText()));
        assertFalse(assign.isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, ApiUtil.getProjectDetailsByUser(app, String.valueOf(projectId)).execute().body().data.project.status);
    }

    @Test
    public void otherBiddersOfAnAssignedProjectCannotBeAssigned() throws Exception {
        customerProject();
        int chosen = bid("Luca", null);
        int other = bid("Paolo", null);
        // A screen opened before the assignment: assigning now fails.
        ProjectProfilePro stale = open(other, 0);
        assertTrue(ApiUtil.assignProject(app, String.valueOf(chosen)).execute().isSuccessful());
        stale.findViewById(R.id.btn_assign).performClick();
        confirm();
        waitForToast(app.getString(R.string.error_project_assign));

        ProjectProfilePro screen = open(other, 2);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_assign).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vhp_call).getVisibility());
        assertEquals("Assegnata", ((Button) open(chosen, 2).findViewById(R.id.btn_assign)).getText().toString());
    }
}
