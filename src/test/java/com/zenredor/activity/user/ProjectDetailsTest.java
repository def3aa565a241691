/*
 * Robolectric tests of the customer's project details screen, with an info tab and a bidders tab
 * held as fragments. Helpers build a project with an answer and a small attachment, optionally
 * have a new pro bid and write a chat message, and then restore the customer as the stored user.
 * The tests check the info fields, the attachment viewer intent, the bidder row's live unread
 * counter keyed by bid id, the bidder profile intent, the delete flow, a deleted project's state,
 * the handling of another customer's project and the layout of multi-option answers.
 */
package com.zenredor.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.fragment.ProjectContactsFragment;
import com.zenredor.fragment.ProjectDetailsFragment;
import com.zenredor.model.UserModel;
import com.zenredor.model.dto.ProjectAnswerDTO;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.model.dto.ProjectOptionDTO;
import com.zenredor.utils.Constants;
import com.zenredor.utils.UserUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's project details, info tab and pros tab. */
public class ProjectDetailsTest extends AppTest {

    /**
     * Set by open, and read by tab and the tests that follow.
     */
    private ProjectDetails screen;
    /**
     * Kept so the customer can be stored again after a pro's requests.
     */
    private UserModel customer;

    /** A project of a new customer (stored as logged in), with a png attachment; returns its id. */
    private int customerWithProject() throws Exception {
        // The answer's question and option ids must exist on the server, because the test later
        // expects one answer row.
        customer = loggedIn(UserModel.USER_TYPE_USER);
        ProjectDTO project = project(1, 11, "Perdita in bagno", "Gocciola il sifone");
        ProjectAnswerDTO answer = new ProjectAnswerDTO();
        answer.questionId = 2;
        ProjectOptionDTO option = new ProjectOptionDTO();
        option.optionId = 21;
        answer.options.add(option);
        project.answers.add(answer);
        File photo = new File(app.getCacheDir(), "bagno.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        project.file = Uri.fromFile(photo);
        return createProject(project);
    }

    /** A new pro (named Luca Bianchi) bids on the project and writes one chat message; the customer stays logged in. */
    private int bidWithMessage(int projectId) throws Exception {
        UserModel pro = loggedIn(UserModel.USER_TYPE_PRO);
        pro.name = "Luca";
        pro.surname = "Bianchi";
        ApiUtil.updateUser(app, pro).execute();
        ApiUtil.updateMyCategories(app, new Integer[]{1}).execute();
        int bidId = bid(projectId);
        ApiUtil.sendChatMessage(app, String.valueOf(bidId), "Buongiorno, posso passare domani", null).execute();
        // The pro's calls ran with the pro stored as the user, so the customer is saved back
        // before the screen opens.
        UserUtils.saveUser(app, customer);
        return bidId;
    }

    /**
     * Builds an answer with one option per id, in the order given, and the screen shows them in
     * that order.
     */
    private static ProjectAnswerDTO answer(int questionId, int... optionIds) {
        ProjectAnswerDTO answer = new ProjectAnswerDTO();
        answer.questionId = questionId;
        for (int id : optionIds) {
            ProjectOptionDTO option = new ProjectOptionDTO();
            option.optionId = id;
            answer.options.add(option);
        }
        return answer;
    }

    /**
     * Returns the root view of the first attached fragment of that type, or null when none is
     * attached.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        return null;
    }

    private View bidderRow() {
        return row(tab(ProjectContactsFragment.class).findViewById(R.id.list), 0);
    }

    private void open(int projectId) {
        screen = launch(ProjectDetails.class, new Intent().putExtra("project_id", projectId));
        // The scroll view turns visible only after the details load, so the tests can read the
        // info tab at once.
        waitFor(() -> tab(ProjectDetailsFragment.class).findViewById(R.id.nsv_view).getVisibility() == View.VISIBLE);
    }

    /**
     * Unlike the dashboard, this screen's counters are keyed by bid id.
     */
    private void counter(int bidId, boolean remove) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(Constants.BROADCAST_INTENT_NOTIFICATION_COUNTER)
                .putExtra("bid_id", bidId).putExtra("remove", remove));
    }

    @Test
    public void showsInfoAndBiddersWithCountersThenDeletes() throws Exception {
        int projectId = customerWithProject();
        int bidId = bidWithMessage(projectId);
        open(projectId);

        View info = tab(ProjectDetailsFragment.class);
        assertEquals("Perdita in bagno", text(info, R.id.txt_title));
        assertEquals("Riparazione perdite", text(info, R.id.txt_subcategory_name));
        assertTrue(text(info, R.id.txt_status).startsWith("Scade "));
        // A project created without a phone shows this text in place of a number.
        assertEquals("Non hai fornito un numero di telefono", text(info, R.id.txt_phone));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.list_answers)).getAdapter().getItemCount());
        assertEquals("Apri bagno.png", text(info, R.id.btn_attachment));
        // The attachment opens through a view intent with the png type, named after the uploaded
        // file.
        info.findViewById(R.id.btn_attachment).performClick();
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/png", viewer.getType());
        assertTrue(viewer.getDataString().endsWith(".png"));

        // Pros tab: the bidder with the unread message, then live counters.
        waitFor(() -> bidderRow() != null);
        assertEquals("Luca Bianchi", text(bidderRow(), R.id.txt_fullname));
        // The pro's single chat message gives the bidder an initial count of 1; one more counter
        // makes 2 and a remove hides the badge.
        assertEquals("1", text(bidderRow(), R.id.txt_notifications));
        counter(bidId, false);
        waitFor(() -> "2".equals(text(bidderRow(), R.id.txt_notifications)));
        counter(bidId, true);
        waitFor(() -> bidderRow().findViewById(R.id.txt_notifications).getVisibility() == View.GONE);
        bidderRow().performClick();
        Intent profile = nextStarted();
        assertEquals(ProjectProfilePro.class.getName(), profile.getComponent().getClassName());
        assertEquals(bidId, profile.getIntExtra("bid_id", 0));
        assertEquals(projectId, profile.getIntExtra("project_id", 0));
        // The bidder profile gets the project status, 0 for this active project.
        assertEquals(0, profile.getIntExtra("project_status", -1));

        // Delete while active, after the confirmation.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_delete).getVisibility());
        info.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitFor(() -> screen.isFinishing());
        assertEquals("Richiesta eliminata con successo!", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // After the confirmed delete the screen finishes with RESULT_OK, and the server now
        // reports status 1 for the project.
        assertEquals(1, ApiUtil.getProjectDetailsByUser(app, String.valueOf(projectId)).execute().body().data.project.status);
    }

    @Test
    public void deletedProjectWithoutBiddersOffersNoDelete() throws Exception {
        int projectId = customerWithProject();
        ApiUtil.deleteProjectByProjectID(app, String.valueOf(projectId)).execute();
        open(projectId);
        View info = tab(ProjectDetailsFragment.class);
        assertEquals("Eliminato", text(info, R.id.txt_status));
        // A deleted project hides the delete section, and with no bidders the pros tab shows its
        // empty text.
        assertEquals(View.GONE, info.findViewById(R.id.ll_delete).getVisibility());
        assertEquals(View.VISIBLE, tab(ProjectContactsFragment.class).findViewById(R.id.txt_empty_pro).getVisibility());
    }

    @Test
    public void someoneElsesProjectClosesTheScreen() throws Exception {
        int projectId = customerWithProject();
        // A second customer replaces the stored user, so the project belongs to someone else and
        // the screen finishes without showing it.
        loggedIn(UserModel.USER_TYPE_USER);
        screen = launch(ProjectDetails.class, new Intent().putExtra("project_id", projectId));
        waitFor(() -> screen.isFinishing());
    }

    @Test
    public void answersShowOnePerLineAndAOneLetterFileAttaches() throws Exception {
        loggedIn(UserModel.USER_TYPE_USER);
        ProjectDTO project = project(1, 11, "Perdita in bagno", "Gocciola il sifone");
        project.answers.add(answer(2, 21));
        // Two options on one answer are joined with a newline, so the second row reads Cucina then
        // Bagno.
        project.answers.add(answer(1, 11, 12));
        File photo = new File(app.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        project.file = Uri.fromFile(photo);
        open(createProject(project));

        View info = tab(ProjectDetailsFragment.class);
        RecyclerView answers = info.findViewById(R.id.list_answers);
        waitFor(() -> row(answers, 1) != null);
        assertEquals("Il prima possibile", text(row(answers, 0), R.id.txt_answers));
        assertEquals("Cucina\nBagno", text(row(answers, 1), R.id.txt_answers));
        // The attachment label keeps even a file name made of one letter.
        assertEquals("Apri a.png", text(info, R.id.btn_attachment));
    }
}
