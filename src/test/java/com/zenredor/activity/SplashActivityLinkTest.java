/*
 * Opens the splash screen with a view intent for a request link and checks where it leads. A pro
 * gets the project details for the id in the path, with the form_link flag. A logged-out visitor
 * goes to login and a customer to their dashboard, each with a toast explaining why.
 */
package com.zenredor.activity;

import android.content.Intent;
import android.net.Uri;

import com.zenredor.AppTest;
import com.zenredor.activity.pro.ProjectDetails;
import com.zenredor.activity.user.DashboardUserActivity;
import com.zenredor.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A link naming a project, opened at the start. */
public class SplashActivityLinkTest extends AppTest {

    private Intent openLink() {
        launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.service.example/richieste/42")));
        return waitForStarted();
    }

    @Test
    public void proOpensProjectDetails() {
        loggedIn(UserModel.USER_TYPE_PRO);
        Intent next = openLink();
        assertEquals(ProjectDetails.class.getName(), next.getComponent().getClassName());
        // 42 is the last path segment of the link.
        assertEquals(42, next.getIntExtra("project_id", 0));
        assertTrue(next.getBooleanExtra("form_link", false));
    }

    @Test
    public void customerAndLoggedOutGetToastAndNormalStart() {
        assertEquals(LoginActivity.class.getName(), openLink().getComponent().getClassName());
        assertEquals("Per leggere la richiesta devi effettuare l'accesso!", toast());
        // The same link is opened again after logging in as a customer.
        loggedIn(UserModel.USER_TYPE_USER);
        assertEquals(DashboardUserActivity.class.getName(), openLink().getComponent().getClassName());
        assertEquals("Non puoi leggere la richiesta perchè non sei un professionista!", toast());
    }
}
