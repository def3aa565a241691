/*
 * These tests cover the pro's category picker. open() launches the screen and waits for the four
 * seeded rows; check() taps a row's checkbox, and save() taps save. savedCategories() then asks
 * the server which categories are selected. The cases are the sign-up flow into the pro dashboard,
 * the 1 to 3 limit, the result on back, and a refused load.
 */
package com.zenredor.activity.pro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.UserCategoryModel;
import com.zenredor.model.UserModel;
import com.zenredor.utils.UserUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pro's categories: 1 to 3, saved; from sign-up on to the pro dashboard. */
public class UserCategoriesActivityTest extends AppTest {

    private static UserCategoriesActivity open(Intent intent) {
        UserCategoriesActivity screen = launch(UserCategoriesActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 4); // the seed's four categories
        return screen;
    }

    /** Ticks the checkbox of row i (as a tap would) and lets ButterKnife's click guard pass. */
    private static void check(Activity screen, int row) {
        // getChildAt indexes the list's attached child views, not adapter positions, so this
        // relies on open() having waited for all four rows.
        RecyclerView list = screen.findViewById(R.id.list);
        ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_category)).performClick();
    }

    private static void save(Activity screen) {
        click(screen.findViewById(R.id.btn_save));
    }

    private List<Integer> savedCategories() throws Exception {
        // Collects the categoryId of each entry whose selected flag equals 1, in the order the
        // response lists them.
        List<Integer> ids = new ArrayList<>();
        for (UserCategoryModel category : ApiUtil.getMyCategories(app).execute().body().data.categories)
            if (category.selected == 1) ids.add(category.categoryId);
        return ids;
    }

    @Test
    public void fromSignupSavesChoiceAndOpensDashboard() throws Exception {
        loggedIn(UserModel.USER_TYPE_PRO);
        UserCategoriesActivity screen = open(new Intent().putExtra("from_signup", true));
        check(screen, 0);
        check(screen, 2);
        save(screen);

        // From sign-up, saving opens the pro dashboard and finishes this screen.
        assertEquals(DashboardProActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Rows 0 and 2 correspond to categories 1 and 3 here, and the stored user also holds two
        // categories afterwards.
        assertEquals(List.of(1, 3), savedCategories());
        assertEquals(2, UserUtils.getUser(app).categories.size());
    }

    @Test
    public void noneOrMoreThanThreeAreRefused() throws Exception {
        loggedIn(UserModel.USER_TYPE_PRO);
        UserCategoriesActivity screen = open(new Intent());
        // With nothing ticked the save is refused at once; with all four ticked it is refused for
        // going over three.
        save(screen);
        assertEquals("Scegli almeno 1 categoria!", toast());

        for (int row = 0; row < 4; row++) check(screen, row);
        save(screen);
        assertEquals("Puoi scegliere massimo 3 categorie!", toast());
        // settle lets any stray request finish, so the screen staying open with nothing saved
        // shows that the over-limit save never reached the server.
        settle();
        assertFalse(screen.isFinishing());
        assertEquals(List.of(), savedCategories());

        // Tapping row 3 again unticks it, which leaves rows 0 to 2; they save as 1, 2 and 3, and
        // the screen finishes with RESULT_OK.
        check(screen, 3);
        save(screen);
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(List.of(1, 2, 3), savedCategories());
    }

    /** Notes whether the screen had already finished, sending its result to the caller, before the finish that follows setResult. */
    public static class FinishProbe extends UserCategoriesActivity {
        /**
         * Combined with |=, so once a call finds the screen already finishing, the flag stays
         * true.
         */
        boolean finishedBeforeResult;

        @Override
        public void finish() {
            // isFinishing is already true on entry only if an earlier finish has run.
            finishedBeforeResult |= isFinishing();
            super.finish();
        }
    }

    @Test
    public void backFromProfileReturnsOk() {
        loggedIn(UserModel.USER_TYPE_PRO);
        FinishProbe screen = launch(FinishProbe.class, new Intent());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // A false flag means finish ran only after the result was set, so the caller receives
        // RESULT_OK.
        assertFalse(screen.finishedBeforeResult);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void refusedLoadOffersNoSave() {
        UserModel pro = loggedIn(UserModel.USER_TYPE_PRO);
        // Replacing the token makes the category load fail with the unauthorized code, after which
        // the save area rr_result must stay hidden.
        pro.token = "scaduto";
        UserUtils.saveUser(app, pro);
        UserCategoriesActivity screen = launch(UserCategoriesActivity.class, new Intent());
        waitForToast(app.getString(R.string.error_code_unauthorized));
        assertEquals(View.GONE, screen.findViewById(R.id.rr_result).getVisibility());
    }
}
