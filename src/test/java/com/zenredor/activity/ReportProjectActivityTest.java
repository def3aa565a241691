package com.zenredor.activity;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserModel;
import com.zenredor.model.dto.ProjectDTO;

import org.junit.Test;

import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: reporting a project: message required, sent, toast and close; error toast. */
public class ReportProjectActivityTest extends AppTest {

    /** A customer's project made through the app's API client, then a pro logged in; returns its id. */
    private int customerProject() throws IOException {
        loggedIn(UserModel.USER_TYPE_USER);
        ProjectDTO dto = new ProjectDTO();
        dto.categoryId = 2;
        dto.subcategoryId = 22;
        dto.title = "Salta la corrente";
        dto.description = "Il salvavita scatta di continuo";
        dto.countryId = 1;
        dto.cityId = 1;
        assertTrue(ApiUtil.createProject(app, dto).execute().isSuccessful());
        int id = ApiUtil.getMyProjects(app).execute().body().data.projects.get(0).projectId;
        loggedIn(UserModel.USER_TYPE_PRO);
        return id;
    }

    private static ReportProjectActivity send(int projectId, String message) {
        ReportProjectActivity report = launch(ReportProjectActivity.class, new Intent().putExtra("project_id", projectId));
        ((TextInputLayout) report.findViewById(R.id.til_message)).getEditText().setText(message);
        shadowOf(getMainLooper()).idle();
        report.findViewById(R.id.btn_send).performClick();
        return report;
    }

    @Test
    public void sendsReportThenToastsAndCloses() throws Exception {
        ReportProjectActivity report = send(customerProject(), "Annuncio falso");
        waitForToast("Segnalazione inviata con successo!");
        assertTrue(report.isFinishing());
    }

    @Test
    public void emptyMessageAndRejectedReportStayOpen() throws Exception {
        int projectId = customerProject();
        ReportProjectActivity report = send(projectId, "   ");
        assertEquals(app.getString(R.string.required_message), toast());
        settle();
        assertFalse(report.isFinishing());

        report = send(Integer.MAX_VALUE, "Annuncio falso");
        waitForToast("Errore nell'invio della segnalazione, riprova!");
        assertFalse(report.isFinishing());
    }
}
