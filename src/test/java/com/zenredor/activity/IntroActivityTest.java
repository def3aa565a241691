/*
 * Checks that a dashboard's start opens the intro for each role, and that the intro stops opening
 * once Fine is pressed. introFrom drains earlier intents, launches a dashboard and scans what it
 * started for an IntroActivity intent. find walks the view tree depth-first for a TextView with
 * exactly the given text. The test goes through the user intro with two Avanti clicks before Fine,
 * then switches to a pro and checks the pro flag and the first pro page.
 */
package com.zenredor.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenredor.AppTest;
import com.zenredor.activity.pro.DashboardProActivity;
import com.zenredor.activity.user.DashboardUserActivity;
import com.zenredor.model.UserModel;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro on the first dashboard start of each role, until Done. */
public class IntroActivityTest extends AppTest {

    /** Starts the dashboard and returns the intro it opened, or null. */
    private Intent introFrom(Class<? extends android.app.Activity> dashboard) {
        while (nextStarted() != null) ;
        launch(dashboard, new Intent());
        // Every intent the launch started is scanned, so the intro is still found if other screens
        // were started before it.
        for (Intent next; (next = nextStarted()) != null; )
            if (IntroActivity.class.getName().equals(next.getComponent().getClassName()))
                return next;
        return null;
    }

    /**
     * Depth-first: the view itself is checked first, then each child in order, and the first match
     * wins; null when no TextView in the subtree has this exact text.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void shownOncePerRoleUntilDone() {
        loggedIn(UserModel.USER_TYPE_USER);
        Intent intro = introFrom(DashboardUserActivity.class);
        assertFalse(intro.getBooleanExtra("is_user_pro", true));
        IntroActivity screen = launch(IntroActivity.class, intro);
        View root = screen.getWindow().getDecorView();
        assertNotNull(find(root, "Pubblica la richiesta"));
        for (int i = 0; i < 2; i++) {
            find(root, "Avanti").performClick();
            // Idling the main looper runs the page change before the next button is looked up.
            shadowOf(getMainLooper()).idle();
        }
        Button done = (Button) find(root, "Fine");
        done.performClick();
        assertTrue(screen.isFinishing());
        // A second user dashboard start after Fine must open no intro.
        assertEquals(null, introFrom(DashboardUserActivity.class));

        loggedIn(UserModel.USER_TYPE_PRO);
        intro = introFrom(DashboardProActivity.class);
        assertTrue(intro.getBooleanExtra("is_user_pro", false));
        assertNotNull(find(launch(IntroActivity.class, intro).getWindow().getDecorView(), "Crea il tuo profilo gratis"));
    }
}
