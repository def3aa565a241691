/*
 * Reports a customer's project as a pro: send launches the report screen for a project id, types
 * the message and clicks send. A valid report toasts success and finishes the screen. A blank
 * message or an unknown project id toasts and leaves the screen open.
 */
package com.zenredor.activity;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.model.UserModel;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reporting a project: message required, sent, toast and close; error toast. */
public class ReportProjectActivityTest extends AppTest {

    /** A customer's project made through the app's API client, then a pro logged in; returns its id. */
    private int projectForPro() throws IOException {
        int id = customerProject(project(2, 22, "Salta la corrente", "Il salvavita scatta di continuo"));
        loggedIn(UserModel.USER_TYPE_PRO);
        return id;
    }

    private static ReportProjectActivity send(int projectId, String message) {
        ReportProjectActivity report = launch(ReportProjectActivity.class, new Intent().putExtra("project_id", projectId));
        ((TextInputLayout) report.findViewById(R.id.til_message)).getEditText().setText(message);
        click(report.findViewById(R.id.btn_send));
        return report;
    }

    @Test
    public void sendsReportThenToastsAndCloses() throws Exception {
        ReportProjectActivity report = send(projectForPro(), "Annuncio falso");
        waitForToast("Segnalazione inviata con successo!");
        assertTrue(report.isFinishing());
    }

    @Test
    public void emptyMessageAndRejectedReportStayOpen() throws Exception {
        int projectId = projectForPro();
        // A message of only spaces must be rejected like an empty one, with the required-message
        // toast and no send.
        ReportProjectActivity report = send(projectId, "   ");
        assertEquals(app.getString(R.string.required_message), toast());
        settle();
        assertFalse(report.isFinishing());

        // Integer.MAX_VALUE serves as an id that no created project has, so the server rejects the
        // report and the screen stays open.
        report = send(Integer.MAX_VALUE, "Annuncio falso");
        waitForToast("Errore nell'invio della segnalazione, riprova!");
        assertFalse(report.isFinishing());
    }
}
