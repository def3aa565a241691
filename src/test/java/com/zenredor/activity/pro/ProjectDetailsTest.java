/*
 * These tests cover the pro's view of a customer's project. In each test a customer first creates
 * a project through phoneProject, which leaves that customer as the stored user. The test then
 * switches to a pro with loggedIn and opens ProjectDetails by project id, waiting until its
 * content is shown. Assertions read the visible texts, the latest dialog, the intents the screen
 * starts, and the credits held in the local store and on the server. Creating the project before
 * loggedIn matters, because the project must belong to the customer.
 */
package com.zenredor.activity.pro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activity.ChatActivity;
import com.zenredor.activity.ReportProjectActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.ui.TextDrawable;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pro's project details: bid with the credit check, invite, attachment, call, chat, report. */
public class ProjectDetailsTest extends AppTest {

    /** A customer's new project with a phone (seed: category 1 costs 3 credits), made through the app's API client; returns its id. */
    private int phoneProject(Uri file) throws IOException {
        ProjectDTO dto = project(1, 11, "Perdita in cucina", "Perde il tubo sotto il lavello");
        dto.phone = "3331234567";
        // A null file means no attachment; the attachment test passes a file Uri here instead.
        dto.file = file;
        return customerProject(dto);
    }

    private ProjectDetails open(int projectId) {
        // The screen reads the project to show from the "project_id" extra.
        ProjectDetails details = launch(ProjectDetails.class, new Intent().putExtra("project_id", projectId));
        // ll_content turns visible only once the details are shown, so text read before this point
        // would be empty.
        waitFor(() -> details.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return details;
    }

    private static AlertDialog latestDialog() {
        // The cast assumes that the latest dialog is an androidx AlertDialog; a dialog of any
        // other type throws a ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bidSpendsCreditsThenOffersCallAndChat() throws Exception {
        int projectId = phoneProject(null);
        loggedIn(UserModel.USER_TYPE_PRO); // 10 welcome credits
        ProjectDetails details = open(projectId);
        assertEquals("Perdita in cucina", text(details, R.id.txt_title));
        assertEquals("Idraulico", text(details, R.id.txt_category_name));
        assertEquals("3331234567", text(details, R.id.txt_phone));
        assertTrue(text(details, R.id.txt_status).startsWith("Scade "));
        // The invite text promises 5 credits for inviting a colleague.
        assertTrue(text(details, R.id.txt_invite_info).contains("riceverai 5 crediti"));
        assertEquals("Per rispondere a questa richiesta sono necessari 3 crediti", text(details, R.id.txt_credits_bid));

        click(details.findViewById(R.id.btn_bid));
        // The bid is only sent after the confirmation dialog is accepted.
        confirm();
        waitForToast("Hai risposto alla richiesta!");
        // The screen reloads after the bid, so the test waits for both the content and the chat
        // button before checking.
        waitFor(() -> details.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.vhp_chat).getVisibility() == View.VISIBLE);

        // The 10 welcome credits minus the bid cost of 3 leaves 7, both in the local store and on
        // the server.
        assertEquals(7, UserUtils.getUser(app).credits);
        assertEquals(7, ApiUtil.usersMe(app).execute().body().data.user.credits);
        // After the bid the bottom bar with the bid button is hidden and the call button is shown
        // instead.
        assertEquals(View.GONE, details.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.vhp_call).getVisibility());

        click(details.findViewById(R.id.vhp_call));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent carries the project phone with the "tel:" scheme.
        assertEquals("tel:3331234567", call.getDataString());

        click(details.findViewById(R.id.vhp_chat));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(projectId, chat.getIntExtra("project_id", 0));
        // A non-zero bid_id shows that the chat is opened for the bid just made, not only for the
        // project.
        assertTrue(chat.getIntExtra("bid_id", 0) != 0);
    }

    @Test
    public void customerNameWithADoubleSpaceShowsInitials() throws Exception {
        int projectId = phoneProject(null);
        UserModel customer = UserUtils.getUser(app);
        // The double space is kept in the full name shown, and the avatar must still be built as a
        // TextDrawable rather than fail on the empty word.
        customer.name = "Anna  Maria";
        // The name is saved through the API so that the details response carries it; changing only
        // the local copy would not reach the screen.
        ApiUtil.updateUser(app, customer).execute();
        loggedIn(UserModel.USER_TYPE_PRO);
        ProjectDetails details = open(projectId);
        assertEquals("Anna  Maria Rossi", text(details, R.id.vhp_txt_fullname));
        assertTrue(((ImageView) details.findViewById(R.id.vhp_img_profile)).getDrawable() instanceof TextDrawable);
    }

    @Test
    public void bidNeedsStoredCreditsAtLeastTheCost() throws Exception {
        int projectId = phoneProject(null);
        UserModel pro = loggedIn(UserModel.USER_TYPE_PRO);
        ProjectDetails details = open(projectId);

        // Credits are changed only in the local store, so the outcome depends on the stored value:
        // 2 is below the cost of 3 and is refused, while 3 equals the cost and gets the
        // confirmation.
        pro.credits = 2;
        UserUtils.updateUser(app, pro);
        click(details.findViewById(R.id.btn_bid));
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals("Non hai crediti sufficienti per rispondere. Vai alla sezione \"Crediti\" per ricaricare.", message.getText().toString());
        // The refusal dialog is dismissed before the second tap so it does not stay open under the
        // next one.
        latestDialog().dismiss();

        pro.credits = 3;
        UserUtils.updateUser(app, pro);
        click(details.findViewById(R.id.btn_bid));
        message = latestDialog().findViewById(android.R.id.message);
        assertEquals("Vuoi rispondere a questo annuncio? Verranno scalati 3 crediti.", message.getText().toString());
    }

    @Test
    public void inviteChecksTheEmailAndShowsServerCodes() throws Exception {
        int projectId = phoneProject(null);
        UserModel pro = loggedIn(UserModel.USER_TYPE_PRO);
        ProjectDetails details = open(projectId);
        ViewEditText email = details.findViewById(R.id.vet_invite_email);
        View send = details.findViewById(R.id.btn_send_invite);

        // The empty and malformed cases are read with toast() without waiting, which means they
        // are rejected before any request is made.
        click(send);
        assertEquals("Inserisci un indirizzo email!", toast());
        email.setText("non-una-email");
        click(send);
        assertEquals("Inserisci un indirizzo email valido!", toast());

        // A fresh address is accepted and the field cleared. Sending it again returns the
        // already-sent code, and the pro's own address returns the user-exists code.
        String colleague = newEmail();
        email.setText(colleague);
        click(send);
        waitForToast("Invito inviato con successo!");
        assertEquals("", email.getText());

        email.setText(colleague);
        click(send);
        waitForToast(app.getString(R.string.error_code_invite_already_sent));

        email.setText(pro.email);
        click(send);
        waitForToast(app.getString(R.string.error_code_invite_user_exists));
    }

    @Test
    public void attachmentOpensTheFirstFileAndMenuOpensReport() throws Exception {
        File pdf = new File(app.getCacheDir(), "preventivo.pdf");
        // A small file with a .pdf name is enough: the button shows its name, and the view intent
        // takes its type from it.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        int projectId = phoneProject(Uri.fromFile(pdf));
        loggedIn(UserModel.USER_TYPE_PRO);
        ProjectDetails details = open(projectId);

        assertEquals("Apri preventivo.pdf", text(details, R.id.btn_attachment));
        click(details.findViewById(R.id.btn_attachment));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type follows the .pdf extension of the first attachment.
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getDataString().endsWith(".pdf"));

        // Calls the options handler directly with a fake menu item instead of opening the menu.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.nav_report));
        Intent report = nextStarted();
        assertEquals(ReportProjectActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(projectId, report.getIntExtra("project_id", 0));
    }

    @Test
    public void chatBroadcastWhileLoadingLeavesTheCountToTheLoad() throws Exception {
        int projectId = phoneProject(null);
        loggedIn(UserModel.USER_TYPE_PRO);
        // Created only: the details request is out and its answer not yet handled.
        ActivityController<ProjectDetails> loading = Robolectric.buildActivity(ProjectDetails.class, new Intent().putExtra("project_id", projectId)).create();
        // sendBroadcastSync delivers to any receiver already registered before it returns, so the
        // counter broadcast arrives before the screen has started or handled its details.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("notification-counter").putExtra("project_id", projectId));
        ProjectDetails details = loading.start().resume().visible().get();
        // The only check is that loading still completes and shows the content after the early
        // broadcast.
        waitFor(() -> details.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
    }
}
