/*
 * Runs a multi-step wizard that builds a project request and publishes it. onCreate loads
 * categories and questions from the server, then Next and Back switch on CURRENT_FLOW to swap one
 * fragment at a time into frame_container. A step advances only after that fragment's save()
 * returns true. The shared ProjectDTO, created lazily by getProjectDTO, carries the chosen
 * category and subcategory that later lookups read. STEP_POSITION indexes the selected questions
 * and then keeps counting through the fixed steps for the stepper bar. At the summary, a
 * confirmation posts the DTO and finishes with RESULT_OK.
 */
package com.zenredor.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.fragment.QuestionCategoryFragment;
import com.zenredor.fragment.QuestionContactsFragment;
import com.zenredor.fragment.QuestionDescriptionFragment;
import com.zenredor.fragment.QuestionLocationFragment;
import com.zenredor.fragment.QuestionStepFragment;
import com.zenredor.fragment.QuestionSubcategoryFragment;
import com.zenredor.fragment.QuestionSummaryFragment;
import com.zenredor.fragment.QuestionTitleFragment;
import com.zenredor.model.BaseModel;
import com.zenredor.model.ProjectCategoryModel;
import com.zenredor.model.ProjectQuestionModel;
import com.zenredor.model.ProjectQuestionsResponseModel;
import com.zenredor.model.ProjectSubcategoryModel;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.ui.LockableHorizontalScrollView;
import com.zenredor.ui.StepperIndicator;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.ProjectUtils;
import com.zenredor.utils.comparators.ProjectSubcategoryComparator;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateProjectActivity extends ZenreDorActivity {

    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.rr_result)
    RelativeLayout mLayoutResult;
    @BindView(R.id.frame_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.step_progress)
    StepperIndicator mStepProgress;
    @BindView(R.id.hsv)
    LockableHorizontalScrollView mScroll;
    @BindView(R.id.ll_steps)
    LinearLayout mLayoutSteps;
    @BindView(R.id.txt_steps_counter)
    TextView mTxtStepsCounter;
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Kept so onDestroy can cancel the questions request if it is still running.
     */
    private Call<ProjectQuestionsResponseModel> mGetProjectQuestions;
    private ArrayList<ProjectCategoryModel> mCategories;
    private ArrayList<ProjectQuestionModel> mQuestions;
    /**
     * The questions for the chosen subcategory, in the order the subcategory lists their ids. It
     * is built once, when leaving the subcategory step, and read by index through STEP_POSITION.
     */
    private ArrayList<ProjectQuestionModel> mQuestionsSelected;

    private QuestionCategoryFragment mQuestionCategoryFragment;
    private QuestionSubcategoryFragment mQuestionSubcategoryFragment;
    private QuestionStepFragment mQuestionStepFragment;
    private QuestionDescriptionFragment mQuestionDescriptionFragment;
    private QuestionLocationFragment mQuestionLocationFragment;
    private QuestionContactsFragment mQuestionContactsFragment;
    private QuestionTitleFragment mQuestionTitleFragment;
    private QuestionSummaryFragment mQuestionSummaryFragment;

    /**
     * Null until getProjectDTO is first called. getSubcategoriesByCategoryId and onBackStepPressed
     * read this field directly, so they assume it already exists.
     */
    public ProjectDTO mProjectDTO;

    /**
     * Wizard states in the order Next walks them. CURRENT_FLOW always holds one of these, and both
     * click handlers switch on it.
     */
    final int FLOW_CATEGORY = 0;
    final int FLOW_SUB_CATEGORY = 1;
    final int FLOW_QUESTION = 2;
    final int FLOW_DESCRIPTION = 3;
    final int FLOW_LOCATION = 4;
    final int FLOW_CONTACTS = 5;
    final int FLOW_TITLE = 6;
    final int FLOW_SUMMARY = 7;

    int CURRENT_FLOW = 0;

    /**
     * Counts the fixed numbered steps after the questions: description, location, contacts and
     * title. The summary is not counted. With 3 questions the stepper has 7 steps.
     */
    int DEFAULT_STEPS_COUNTER = 4;
    /**
     * Index shown by the stepper. With 3 questions, 0..2 are the questions, 3 is description, 4
     * location, 5 contacts and 6 title. It is not changed when entering or leaving the summary.
     */
    int STEP_POSITION;

    /**
     * Views are bound before the request starts, because the callback touches mLayoutResult and
     * mProgress. The wizard only starts once both lists have arrived.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);
        mGetProjectQuestions = ApiUtil.getProjectQuestions(this);
        mGetProjectQuestions.enqueue(new Callback<ProjectQuestionsResponseModel>() {
            @Override public void onResponse(
                Call<ProjectQuestionsResponseModel> call, Response<ProjectQuestionsResponseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mLayoutResult.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    mCategories = response.body().data.categories;
                    mQuestions = response.body().data.questions;
                    startProject();
                } else {
                    finish();
                }
            }

            @Override public void onFailure(Call<ProjectQuestionsResponseModel> call, Throwable t) {
                finish();
            }
        });
    }

    public ProjectDTO getProjectDTO() {
        if (mProjectDTO == null) {
            mProjectDTO = new ProjectDTO();
        }
        return mProjectDTO;
    }

    /**
     * Uses add because the container is still empty. Every later step uses replace, so only one
     * step fragment is ever attached.
     */
    private void startProject() {
        mQuestionCategoryFragment = QuestionCategoryFragment.newInstance(mCategories);
        addFragment(R.id.frame_container, mQuestionCategoryFragment, QuestionCategoryFragment.class.getName());
    }

    /**
     * Transactions are kept off the back stack. Backward navigation is done by onBackStepPressed
     * building a fresh fragment for the previous step, and the system back key goes to dialogExit
     * instead.
     */
    protected void addFragment(int containerViewId, Fragment fragment, String name) {
        getSupportFragmentManager().beginTransaction()
            .add(containerViewId, fragment, name)
            .disallowAddToBackStack()
            .commit();
    }

    protected void replaceFragment(Fragment fragment, String name) {
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.frame_container, fragment, name)
            .disallowAddToBackStack()
            .commit();
    }

    /**
     * index is zero-based, while the counter shows it one-based against the total step count. For
     * example, index 3 with 7 steps shows "4 / 7". The scroll keeps the current step in view.
     */
    private void setIndicators(int index) {
        int scrollSize = mStepProgress.setCurrentStepWithPosition(index);
        mScroll.smoothScrollTo(scrollSize, 0);
        mTxtStepsCounter.setText(
            String.format("%s / %s", index + 1, mStepProgress.getStepCount()));
    }

    /**
     * Sets CURRENT_FLOW, the step-bar visibility and the button label. Only the five numbered
     * steps refresh the indicators from STEP_POSITION, so callers must update STEP_POSITION before
     * calling. The summary hides the bar and relabels the button as publish.
     */
    private void setNextFlow(int flow) {
        CURRENT_FLOW = flow;
        switch (flow) {
            case FLOW_CATEGORY:
            case FLOW_SUB_CATEGORY:
                mLayoutSteps.setVisibility(View.GONE);
                mBtnNext.setText("Prosegui");
                break;
            case FLOW_TITLE:
            case FLOW_CONTACTS:
            case FLOW_LOCATION:
            case FLOW_DESCRIPTION:
            case FLOW_QUESTION:
                mLayoutSteps.setVisibility(View.VISIBLE);
                mBtnNext.setText("Prosegui");
                setIndicators(STEP_POSITION);
                break;
            case FLOW_SUMMARY:
                mLayoutSteps.setVisibility(View.GONE);
                mBtnNext.setText("Pubblica");
                break;
        }
    }

    /**
     * Each case first asks the current fragment to save. A false result returns early, so the user
     * stays on the same step and CURRENT_FLOW is unchanged.
     */
    @OnClick(R.id.btn_next)
    public void onNextPressed() {
        switch (CURRENT_FLOW) {
            case FLOW_CATEGORY:
                if (!mQuestionCategoryFragment.save()) {
                    return;
                }
                // The back button stays hidden on the category step and is shown from here on.
                // This is why onBackStepPressed has no category case.
                mBtnBack.setVisibility(View.VISIBLE);
                setNextFlow(FLOW_SUB_CATEGORY);
                mQuestionSubcategoryFragment = QuestionSubcategoryFragment.newInstance(getSubcategoriesByCategoryId());
                replaceFragment(mQuestionSubcategoryFragment, QuestionSubcategoryFragment.class.getName());
                break;

            case FLOW_SUB_CATEGORY:
                if (!mQuestionSubcategoryFragment.save()) {
                    return;
                }
                // The selection and step total are recomputed on every pass through here. Changing
                // the subcategory after going back therefore rebuilds the question list and the
                // stepper length.
                mQuestionsSelected = getQuestionsSelected();
                mStepProgress.setStepCount(mQuestionsSelected.size() + DEFAULT_STEPS_COUNTER);
                // Reset because the user may be re-entering the questions after backing out to the
                // subcategory.
                STEP_POSITION = 0;
                // A subcategory without questions goes straight on to the description.
                setNextFlow(mQuestionsSelected.isEmpty() ? FLOW_DESCRIPTION : FLOW_QUESTION);
                animShowSteps();
                if (mQuestionsSelected.isEmpty()) {
                    mQuestionDescriptionFragment = QuestionDescriptionFragment.newInstance();
                    replaceFragment(mQuestionDescriptionFragment, QuestionDescriptionFragment.class.getName());
                    break;
                }
                mQuestionStepFragment = QuestionStepFragment.newInstance(mQuestionsSelected.get(STEP_POSITION));
                replaceFragment(mQuestionStepFragment, QuestionStepFragment.class.getName());
                break;

            case FLOW_QUESTION:
                if (!mQuestionStepFragment.save()) {
                    return;
                }
                STEP_POSITION++;

                // With 3 questions, saving the third makes STEP_POSITION 3. That falls to the else
                // branch, and 3 is already the description step's indicator index.
                if (STEP_POSITION < mQuestionsSelected.size()) {
                    setNextFlow(FLOW_QUESTION);
                    mQuestionStepFragment =
                        QuestionStepFragment.newInstance(mQuestionsSelected.get(STEP_POSITION));
                    replaceFragment(mQuestionStepFragment, QuestionStepFragment.class.getName());
                } else {
                    setNextFlow(FLOW_DESCRIPTION);
                    mQuestionDescriptionFragment = QuestionDescriptionFragment.newInstance();
                    replaceFragment(mQuestionDescriptionFragment, QuestionDescriptionFragment.class.getName());
                }
                break;

            case FLOW_DESCRIPTION:
                if (!mQuestionDescriptionFragment.save()) {
                    return;
                }
                // Each fixed step moves the indicator one place: description 3 → location 4 →
                // contacts 5 → title 6 in the 3-question example.
                STEP_POSITION++;
                setNextFlow(FLOW_LOCATION);
                mQuestionLocationFragment = QuestionLocationFragment.newInstance();
                replaceFragment(mQuestionLocationFragment, QuestionLocationFragment.class.getName());
                break;

            case FLOW_LOCATION:
                if (!mQuestionLocationFragment.save()) {
                    return;
                }
                STEP_POSITION++;
                setNextFlow(FLOW_CONTACTS);
                mQuestionContactsFragment = QuestionContactsFragment.newInstance();
                replaceFragment(mQuestionContactsFragment, QuestionContactsFragment.class.getName());
                break;

            case FLOW_CONTACTS:
                if (!mQuestionContactsFragment.save()) {
                    return;
                }
                STEP_POSITION++;
                setNextFlow(FLOW_TITLE);
                mQuestionTitleFragment = QuestionTitleFragment.newInstance();
                replaceFragment(mQuestionTitleFragment, QuestionTitleFragment.class.getName());
                break;

            // No increment, because the summary hides the step bar. STEP_POSITION stays on the
            // title index, so Back from the summary shows the title at the same position.
            case FLOW_TITLE:
                if (!mQuestionTitleFragment.save()) {
                    return;
                }
                setNextFlow(FLOW_SUMMARY);
                mQuestionSummaryFragment = QuestionSummaryFragment.newInstance();
                replaceFragment(mQuestionSummaryFragment, QuestionSummaryFragment.class.getName());
                break;

            // Publishing waits for the confirmation dialog. Pressing Next here only opens it.
            case FLOW_SUMMARY:
                dialogCreateProject();
                break;
        }
    }

    /**
     * Mirrors onNextPressed one step back. Each case builds a new fragment for the previous step,
     * without calling save() on the step being left.
     */
    @OnClick(R.id.btn_back)
    public void onBackStepPressed() {
        switch (CURRENT_FLOW) {
            case FLOW_SUB_CATEGORY:
                mBtnBack.setVisibility(View.GONE);
                setNextFlow(FLOW_CATEGORY);
                mQuestionCategoryFragment = QuestionCategoryFragment.newInstance(mCategories);
                replaceFragment(mQuestionCategoryFragment, QuestionCategoryFragment.class.getName());
                break;

            case FLOW_QUESTION:
                // The current question's answer is discarded before leaving it. Backing through
                // the questions removes them one by one, down to the first.
                ProjectUtils.removeAnswer(mProjectDTO, mQuestionsSelected.get(STEP_POSITION).questionId);
                // From the first question, the wizard returns to the subcategory step and hides
                // the step bar. STEP_POSITION stays 0 and is reset again on the next Next.
                if (STEP_POSITION == 0) {
                    setNextFlow(FLOW_SUB_CATEGORY);
                    animHideSteps();
                    mQuestionSubcategoryFragment = QuestionSubcategoryFragment.newInstance(getSubcategoriesByCategoryId());
                    replaceFragment(mQuestionSubcategoryFragment, QuestionSubcategoryFragment.class.getName());
                    break;
                }
                STEP_POSITION--;
                setNextFlow(FLOW_QUESTION);
                mQuestionStepFragment = QuestionStepFragment.newInstance(mQuestionsSelected.get(STEP_POSITION));
                replaceFragment(mQuestionStepFragment, QuestionStepFragment.class.getName());
                break;

            case FLOW_DESCRIPTION:
                // Without questions the description leads back to the subcategory step, as the
                // first question does.
                if (mQuestionsSelected.isEmpty()) {
                    setNextFlow(FLOW_SUB_CATEGORY);
                    animHideSteps();
                    mQuestionSubcategoryFragment = QuestionSubcategoryFragment.newInstance(getSubcategoriesByCategoryId());
                    replaceFragment(mQuestionSubcategoryFragment, QuestionSubcategoryFragment.class.getName());
                    break;
                }
                // Going back from the description moves STEP_POSITION from the question count to
                // the last question's index. That last answer is not removed here.
                STEP_POSITION--;
                setNextFlow(FLOW_QUESTION);
                mQuestionStepFragment = QuestionStepFragment.newInstance(mQuestionsSelected.get(STEP_POSITION));
                replaceFragment(mQuestionStepFragment, QuestionStepFragment.class.getName());
                break;

            case FLOW_LOCATION:
                STEP_POSITION--;
                setNextFlow(FLOW_DESCRIPTION);
                mQuestionDescriptionFragment = QuestionDescriptionFragment.newInstance();
                replaceFragment(mQuestionDescriptionFragment, QuestionDescriptionFragment.class.getName());
                break;

            case FLOW_CONTACTS:
                STEP_POSITION--;
                setNextFlow(FLOW_LOCATION);
                mQuestionLocationFragment = QuestionLocationFragment.newInstance();
                replaceFragment(mQuestionLocationFragment, QuestionLocationFragment.class.getName());
                break;

            case FLOW_TITLE:
                STEP_POSITION--;
                setNextFlow(FLOW_CONTACTS);
                mQuestionContactsFragment = QuestionContactsFragment.newInstance();
                replaceFragment(mQuestionContactsFragment, QuestionContactsFragment.class.getName());
                break;

            // No decrement, matching the forward move from the title, which did not increment.
            case FLOW_SUMMARY:
                setNextFlow(FLOW_TITLE);
                mQuestionTitleFragment = QuestionTitleFragment.newInstance();
                replaceFragment(mQuestionTitleFragment, QuestionTitleFragment.class.getName());
                break;
        }
    }

    /**
     * The fragment container is made transparent, then fades back in over 500 ms when the step-bar
     * animation starts. The step fragment therefore appears along with the bar.
     */
    private void animShowSteps() {
        mFrameLayout.setAlpha(0);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_steps_show);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation arg0) {
                mFrameLayout.animate().alpha(1).setDuration(500).start();
            }

            @Override public void onAnimationRepeat(Animation arg0) {
            }

            @Override public void onAnimationEnd(Animation arg0) {
            }
        });
        mLayoutSteps.startAnimation(anim);
    }

    /**
     * Same fade as animShowSteps, paired with the hide animation for returning to the subcategory
     * step.
     */
    private void animHideSteps() {
        mFrameLayout.setAlpha(0);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_steps_hide);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation arg0) {
                mFrameLayout.animate().alpha(1).setDuration(500).start();
            }

            @Override public void onAnimationRepeat(Animation arg0) {
            }

            @Override public void onAnimationEnd(Animation arg0) {
            }
        });
        mLayoutSteps.startAnimation(anim);
    }

    /**
     * Linear search on the DTO's categoryId. The matching category's own list is sorted in place
     * with ProjectSubcategoryComparator, so mCategories is reordered too. When nothing matches,
     * the result is a new empty list.
     */
    public ArrayList<ProjectSubcategoryModel> getSubcategoriesByCategoryId() {
        for (ProjectCategoryModel category : mCategories) {
            if (category.categoryId == mProjectDTO.categoryId) {
                Collections.sort(category.subcategories, new ProjectSubcategoryComparator());
                return category.subcategories;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Looks up questionsIds for the chosen subcategory within the chosen category. It returns an
     * empty array when either lookup finds no match.
     */
    public Integer[] getQuestionsIdsBySubcategoryId() {
        for (ProjectSubcategoryModel subcategory : getSubcategoriesByCategoryId()) {
            if (subcategory.subcategoryId == mProjectDTO.subcategoryId) {
                return subcategory.questionsIds;
            }
        }
        return new Integer[] {};
    }

    /**
     * Returns null for an id that is not in mQuestions.
     */
    public ProjectQuestionModel getProjectQuestionById(int questionId) {
        for (ProjectQuestionModel question : mQuestions) {
            if (question.questionId == questionId) {
                return question;
            }
        }
        return null;
    }

    /**
     * Ids with no matching question are skipped, so the result can be shorter than questionsIds.
     * Order follows questionsIds.
     */
    public ArrayList<ProjectQuestionModel> getQuestionsSelected() {
        ArrayList<ProjectQuestionModel> questions = new ArrayList<>();

        Integer[] questionIds = getQuestionsIdsBySubcategoryId();
        for (Integer id : questionIds) {
            ProjectQuestionModel questionModel = getProjectQuestionById(id);
            if (questionModel != null) {
                questions.add(questionModel);
            }
        }
        return questions;
    }

    /**
     * Only the positive button publishes. The negative button just dismisses, leaving the user on
     * the summary.
     */
    private void dialogCreateProject() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pubblicazione").setMessage("Vuoi pubblicare questa richiesta ?").setPositiveButton("Si", new
            DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    createProject();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A progress indicator is shown until the reply arrives. On an HTTP error, the code and body
     * go to ErrorUtils and the activity stays open so the user can retry. On a network failure,
     * the error is shown as code 500. This call is not stored, so onDestroy does not cancel it.
     */
    private void createProject() {
        showProgress();
        ApiUtil.createProject(this, mProjectDTO).enqueue(new Callback<BaseModel>() {
            @Override public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    Toast.makeText(CreateProjectActivity.this, "Richiesta pubblicata con successo!",
                        Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ErrorUtils.checkError(CreateProjectActivity.this, response.code(), response.errorBody());
                }
            }

            @Override public void onFailure(Call<BaseModel> call, Throwable t) {
                hideProgress();
                ErrorUtils.showErrorByCode(CreateProjectActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    /**
     * On the category step nothing has been entered yet, so the activity closes at once. Every
     * later step asks for confirmation first.
     */
    private void dialogExit() {
        if (CURRENT_FLOW == FLOW_CATEGORY) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Esci")
            .setMessage("Vuoi abbandonare questa sezione? Perderai tutti i dati inseriti.")
            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override public void onBackPressed() {
        dialogExit();
    }

    /**
     * The toolbar home arrow uses the same exit flow as the back key. The superclass result is
     * still returned for every item.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dialogExit();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * createProject's call is not held here, so only the questions request is cancelled.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mGetProjectQuestions != null && !mGetProjectQuestions.isCanceled()) {
            mGetProjectQuestions.cancel();
        }
    }
}
