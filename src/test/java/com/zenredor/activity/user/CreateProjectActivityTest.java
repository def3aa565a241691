/*
 * These tests cover the customer's wizard for publishing a project request. The wizard field holds
 * the screen under test. step() idles the main looper and returns the view of the fragment in
 * frame_container, so each helper acts on whichever step is currently shown. next() and back() tap
 * the wizard buttons and idle again so that fragment changes are committed before the next lookup.
 * The tests walk category, subcategory, questions, description, location, phone, title and
 * summary. They check the "n / total" counter, the choices kept or dropped on back, the parcel
 * round trip, free-text options and the location spinners.
 */
package com.zenredor.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.fragment.QuestionStepFragment;
import com.zenredor.model.ProjectCategoryModel;
import com.zenredor.model.ProjectDetailsModel;
import com.zenredor.model.ProjectOptionModel;
import com.zenredor.model.ProjectQuestionModel;
import com.zenredor.model.ProjectSubcategoryModel;
import com.zenredor.model.UserModel;
import com.zenredor.model.dto.CityDTO;
import com.zenredor.ui.ViewEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The question wizard that publishes a customer's request. */
public class CreateProjectActivityTest extends AppTest {

    /**
     * Set by start() or directly in the first test; every helper dereferences it, so it must be
     * assigned first.
     */
    private CreateProjectActivity wizard;

    private CreateProjectActivity start() {
        wizard = launch(CreateProjectActivity.class, new Intent());
        waitFor(() -> step() != null);
        return wizard;
    }

    private View step() {
        shadowOf(getMainLooper()).idle();
        androidx.fragment.app.Fragment fragment = wizard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Returns null while no fragment or fragment view exists yet, so waitFor can keep polling.
        return fragment == null ? null : fragment.getView();
    }

    private void next() {
        wizard.findViewById(R.id.btn_next).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void back() {
        wizard.findViewById(R.id.btn_back).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void check(int id) {
        // The ids passed are model ids that the steps use as view ids, e.g. category 1 or option
        // 11.
        step().findViewById(id).performClick();
    }

    private boolean checked(int id) {
        // The cast to CompoundButton accepts both radio buttons and checkboxes.
        return ((android.widget.CompoundButton) step().findViewById(id)).isChecked();
    }

    /**
     * Types into the inner EditText of the ViewEditText.
     */
    private void type(int viewEditText, String text) {
        ((ViewEditText) step().findViewById(viewEditText)).getEditText().setText(text);
    }

    private String counter() {
        return text(wizard, R.id.txt_steps_counter);
    }

    private void nextExpectingToast(String message) {
        // Resetting first ensures toast() returns the toast raised by this next(), not one left
        // over from an earlier step.
        ShadowToast.reset();
        next();
        assertEquals(message, toast());
    }

    @Test
    public void walksAllStepsAndPublishesThenDashboardReloads() throws Exception {
        loggedIn(UserModel.USER_TYPE_USER);
        introSeen();
        DashboardUserActivity dashboard = launch(DashboardUserActivity.class, new Intent());
        RecyclerView list = dashboard.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        dashboard.findViewById(R.id.fab_add_project).performClick();
        // The wizard is launched with the very intent the dashboard started, so the same intent
        // can later carry its result back to the dashboard.
        Intent opened = nextStarted();
        wizard = launch(CreateProjectActivity.class, opened);
        waitFor(() -> step() != null);

        nextExpectingToast("Scegli una categoria");
        check(1);
        next();
        nextExpectingToast("Scegli una risposta");
        check(11);
        next();
        // Subcategory 11 has three questions plus the four fixed steps, which gives 7 steps in
        // all, starting at "1 / 7".
        assertEquals("1 / 7", counter());
        // Question 1, multiple choice: the free-text option needs its text.
        assertEquals("Dove si trova la perdita?", text(step(), R.id.txt_title));
        nextExpectingToast("Scegli almeno una risposta");
        check(11);
        check(14);
        // Option 14 is the free-text one, and its EditText is found by tag 14; its text is
        // required before the step can be left.
        nextExpectingToast("Inserisci una descrizione");
        ((EditText) step().findViewWithTag(14)).setText("Sotto il lavello");
        next();
        // Question 2, single choice.
        assertEquals("2 / 7", counter());
        nextExpectingToast("Scegli una risposta");
        check(22);
        next();
        // Question 3, single choice with a free-text option.
        check(34);
        nextExpectingToast("Inserisci una descrizione");
        ((EditText) step().findViewWithTag(34)).setText("Villetta");
        next();

        // After the three questions the counter reaches the description step at 4 of 7.
        assertEquals("4 / 7", counter());
        nextExpectingToast("Inserisci una descrizione");
        type(R.id.vet_description, "Il tubo sotto il lavello perde acqua.");
        // With the storage permission granted, the file button opens the picker directly instead
        // of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        step().findViewById(R.id.btn_file).performClick();
        Intent picker = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(app.getCacheDir(), "foto.png");
        // Writes a small file so that the picked Uri points at existing content with a name.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picker result carries the file Uri, and the step shows its file name.
        shadowOf(wizard).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("foto.png", text(step(), R.id.txt_filename));
        next();

        assertEquals("5 / 7", counter());
        Spinner city = step().findViewById(R.id.sp_city);
        // Waiting for the city list lets the default location be accepted as it stands.
        waitFor(() -> city.getAdapter() != null);
        next();
        type(R.id.vet_phone, "3331234567");
        next();
        // The phone is step 6 and the title is step 7; an empty title is refused with the app's
        // toast text as spelled.
        assertEquals("7 / 7", counter());
        nextExpectingToast("Inserici un titolo valido");
        type(R.id.vet_title, "Perdita sotto il lavello");
        next();

        View summary = step();
        assertEquals("Idraulico", text(summary, R.id.txt_category_name));
        assertEquals("Riparazione perdite", text(summary, R.id.txt_subcategory_name));
        assertEquals("3331234567", text(summary, R.id.txt_phone));
        // Three answers, one for each of the three questions.
        assertEquals(3, ((RecyclerView) summary.findViewById(R.id.list_answers)).getAdapter().getItemCount());
        assertEquals(View.GONE, wizard.findViewById(R.id.ll_steps).getVisibility());
        // next() on the summary asks for confirmation before publishing; once the wizard finishes
        // it reports RESULT_OK.
        next();
        confirm();
        waitFor(() -> wizard.isFinishing());
        assertEquals("Richiesta pubblicata con successo!", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());

        // The OK result sent to the dashboard makes it reload its list, which must then hold the
        // one new project.
        shadowOf(dashboard).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Reads the project back from the server to check the title, description, phone, answers
        // and attachment.
        int projectId = ApiUtil.getMyProjects(app).execute().body().data.projects.get(0).projectId;
        ProjectDetailsModel project = ApiUtil.getProjectDetailsByUser(app, String.valueOf(projectId)).execute().body().data.project;
        assertEquals("Perdita sotto il lavello", project.title);
        assertEquals("Il tubo sotto il lavello perde acqua.", project.description);
        assertEquals("3331234567", project.phone);
        assertEquals(3, project.answers.size());
        assertEquals("foto.png", project.attachments.get(0).filename);
    }

    @Test
    public void backKeepsChoicesDropsLeftAnswersAndRebuildsSteps() {
        loggedIn(UserModel.USER_TYPE_USER);
        start();
        // The back button is hidden on the first step and shown from the second on.
        assertEquals(View.GONE, wizard.findViewById(R.id.btn_back).getVisibility());
        // Category and back: the choice stays.
        check(2);
        next();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.btn_back).getVisibility());
        // Going back to the categories keeps category 2 checked.
        back();
        assertTrue(checked(2));
        assertEquals(View.GONE, wizard.findViewById(R.id.btn_back).getVisibility());
        next();
        // Illuminazione: 2 questions + 4 fixed steps.
        check(23);
        next();
        // Subcategory 23 has two questions plus the four fixed steps, which gives 6 steps in all.
        assertEquals("1 / 6", counter());
        check(91);
        next();
        check(22);
        next();
        assertEquals("3 / 6", counter());
        // Back from the description keeps the last answer.
        back();
        // Back from the description keeps question 2's answer 22.
        assertEquals("2 / 6", counter());
        assertTrue(checked(22));
        // Back from a question drops that question's answer.
        back();
        // Back from question 2 drops its answer, so 22 is unchecked when the test goes forward
        // again.
        assertEquals("1 / 6", counter());
        assertTrue(checked(91));
        next();
        assertFalse(checked(22));
        // Two more backs reach the subcategory step with 23 still checked and the step bar hidden.
        back();
        back();
        assertTrue(checked(23));
        assertEquals(View.GONE, wizard.findViewById(R.id.ll_steps).getVisibility());
        // Another subcategory rebuilds the questions and the step count.
        check(21);
        // Choosing 21 instead rebuilds the question list, giving a new first question and 7 steps.
        next();
        assertEquals("Di che lavoro si tratta?", text(step(), R.id.txt_title));
        assertEquals("1 / 7", counter());

        // Leaving after the first step asks first.
        wizard.onBackPressed();
        // Past the first step, back only opens a confirmation dialog; the screen finishes after it
        // is accepted and the looper idles.
        assertFalse(wizard.isFinishing());
        confirm();
        shadowOf(getMainLooper()).idle();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void categoriesComeBackFromAParcel() {
        loggedIn(UserModel.USER_TYPE_USER);
        start();
        // The saved state of the screen carries the step's arguments through a parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the step's arguments into a parcel and reading them back imitates saved-state
        // restoration.
        parcel.writeBundle(wizard.getSupportFragmentManager().findFragmentById(R.id.frame_container).getArguments());
        parcel.setDataPosition(0);
        // The model class loader is needed to unparcel the custom Parcelable models.
        Bundle restored = parcel.readBundle(ProjectCategoryModel.class.getClassLoader());
        ArrayList<ProjectCategoryModel> categories = restored.getParcelableArrayList("project_category_model");
        // The question id array of the first subcategory must survive the round trip as {1, 2, 3}.
        assertArrayEquals(new Integer[]{1, 2, 3}, categories.get(0).subcategories.get(0).questionsIds);
    }

    @Test
    public void freeTextOptionWithIdOneKeepsItsText() {
        loggedIn(UserModel.USER_TYPE_USER);
        start();
        // Runs the same check for a single-choice question and then a multiple-choice one.
        for (int type : new int[]{ProjectQuestionModel.TYPE_QUESTION_SINGLE, ProjectQuestionModel.TYPE_QUESTION_MULTIPLE}) {
            ProjectQuestionModel question = new ProjectQuestionModel();
            // The question id reuses the type value, so each pass finds its answer at index type -
            // 1 of the DTO's answers.
            question.questionId = type;
            question.type = type;
            question.value = "Dove si trova?";
            ProjectOptionModel option = new ProjectOptionModel();
            // An open option whose id is 1 is the case under test, and 1 also becomes its view id.
            option.optionId = 1;
            option.type = ProjectOptionModel.TYPE_OPTION_OPEN;
            option.value = "Altro (specificare)";
            question.options = new ArrayList<>();
            question.options.add(option);
            QuestionStepFragment fragment = QuestionStepFragment.newInstance(question);
            // commitNow swaps in the question step synchronously, so step() sees it at once.
            wizard.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitNow();
            // The option's EditText is the second child of the button's parent.
            View button = step().findViewById(1);
            button.performClick();
            ((EditText) ((ViewGroup) button.getParent()).getChildAt(1)).setText("Soffitta");
            // save() must accept the answer and store the typed text as the option value.
            assertTrue(fragment.save());
            assertEquals("Soffitta", wizard.getProjectDTO().answers.get(type - 1).options.get(0).value);
        }
    }

    @Test
    public void locationListsTheChosenCountrysCitiesAndKeepsThemOnBack() {
        loggedIn(UserModel.USER_TYPE_USER);
        start();
        check(2);
        next();
        check(23);
        next();
        check(91);
        next();
        check(22);
        next();
        type(R.id.vet_description, "Cambiare i faretti del soggiorno.");
        next();
        Spinner country = step().findViewById(R.id.sp_country);
        Spinner city = step().findViewById(R.id.sp_city);
        waitFor(() -> city.getAdapter() != null);
        // Selecting the second country reloads the cities, and the test waits until the selected
        // city belongs to country 2.
        country.setSelection(1);
        waitFor(() -> ((CityDTO.CityModel) city.getSelectedItem()).country_id == 2);
        city.setSelection(2);
        // The chosen city id is kept so it can be compared after going forward and back.
        long chosen = city.getSelectedItemId();
        next();
        back();
        Spinner shown = step().findViewById(R.id.sp_city);
        waitFor(() -> shown.getAdapter() != null);
        settle(); // lets the country spinner report its first selection
        // After going back, the country with id 2 and the same city id must both be shown again.
        assertEquals(2, ((Spinner) step().findViewById(R.id.sp_country)).getSelectedItemId());
        assertEquals(chosen, shown.getSelectedItemId());
    }

    @Test
    public void subcategoryWithoutQuestionsGoesOnToTheDescription() {
        loggedIn(UserModel.USER_TYPE_USER);
        start();
        check(2);
        next();
        // Illuminazione as a server may send it: no questions.
        for (ProjectSubcategoryModel subcategory : wizard.getSubcategoriesByCategoryId())
            if (subcategory.subcategoryId == 23) subcategory.questionsIds = new Integer[0];
        // With no questions, the description follows the subcategory directly, giving only the
        // four fixed steps ("1 / 4"). Going back returns to the subcategory step with 23 still
        // checked.
        check(23);
        next();
        assertEquals("1 / 4", counter());
        assertEquals(View.VISIBLE, step().findViewById(R.id.vet_description).getVisibility());
        back();
        assertTrue(checked(23));
        assertEquals(View.GONE, wizard.findViewById(R.id.ll_steps).getVisibility());
    }
}
