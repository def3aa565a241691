/*
 * Shows one project question as single-choice radio buttons (question type 1) or as multi-choice
 * checkboxes (any other type), pre-checked from answers already in the shared ProjectDTO. An
 * option whose own type is 1 gets an EditText right after its button, tagged with the option id
 * and enabled only while that option is checked. Each button's id is its option id and its tag is
 * its option type, and save reads both back. save rebuilds this question's answer from the views
 * and replaces the earlier one in the DTO.
 */
package com.zenredor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.activity.user.CreateProjectActivity;
import com.zenredor.model.ProjectOptionModel;
import com.zenredor.model.ProjectQuestionModel;
import com.zenredor.model.dto.ProjectAnswerDTO;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.model.dto.ProjectOptionDTO;
import com.zenredor.utils.ProjectUtils;

public class QuestionStepFragment extends Fragment {

    private Context mContext;

    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.txt_subtitle)
    TextView mSubTitle;
    @BindView(R.id.ll_group)
    LinearLayout mLayoutGroup;

    private ProjectDTO mProjectDTO;
    /**
     * Created only for single-choice questions and null otherwise, so saveSingle is reached only
     * for type 1.
     */
    private RadioGroup mRadioGroup;
    /**
     * Read from the arguments in onCreate and needed by onCreateView, so the fragment has to be
     * created with a non-null model.
     */
    private ProjectQuestionModel mProjectQuestionModel;

    public static QuestionStepFragment newInstance(ProjectQuestionModel projectQuestionModel) {
        QuestionStepFragment questionStepFragment = new QuestionStepFragment();
        if (projectQuestionModel != null) {
            Bundle args = new Bundle();
            args.putParcelable("project_question_model", projectQuestionModel);
            questionStepFragment.setArguments(args);
        }

        return questionStepFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mProjectQuestionModel = getArguments().getParcelable("project_question_model");
        }

        // As in the other steps, the host has to be CreateProjectActivity, and mContext was set by
        // onAttach.
        mProjectDTO = ((CreateProjectActivity) mContext).getProjectDTO();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_general, container, false);
        ButterKnife.bind(this, view);

        mTitle.setText(mProjectQuestionModel.value);
        mSubTitle.setText(mProjectQuestionModel.type == ProjectQuestionModel.TYPE_QUESTION_SINGLE ? "Scegli una sola risposta" : "Puoi scegliere più risposte");


        // type 1: single choice; an option of type 1 also has a free-text field
        if (mProjectQuestionModel.type == ProjectQuestionModel.TYPE_QUESTION_SINGLE) {

            // The group is built in code so that the RadioButtons added straight into it exclude
            // each other. The EditTexts are also its children, each right after its button, which
            // is where saveSingle finds them.
            mRadioGroup = new RadioGroup(mContext);
            for (ProjectOptionModel optionSingle : mProjectQuestionModel.options) {
                // A non-null result means the option was saved earlier, so its button starts
                // checked and its text is restored.
                ProjectOptionDTO projectOptionDTO = ProjectUtils.getProjectOptionDTO(mProjectDTO, mProjectQuestionModel.questionId, optionSingle.optionId);
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_question_radio, mRadioGroup, false);
                // The option id becomes the view id, so getCheckedRadioButtonId in saveSingle
                // returns the option id. Ids must be unique within the group and must not be -1.
                radioButton.setId(optionSingle.optionId);
                // The tag is a boxed Integer, which saveSingle unboxes with an (int) cast.
                radioButton.setTag(optionSingle.type);
                radioButton.setText(optionSingle.value);
                radioButton.setChecked(projectOptionDTO != null);

                mRadioGroup.addView(radioButton);

                if (optionSingle.type == ProjectOptionModel.TYPE_OPTION_OPEN) {
                    EditText editText = (EditText) inflater.inflate(R.layout.item_question_edit, mRadioGroup, false);
                    editText.setText(projectOptionDTO != null ? projectOptionDTO.value : "");
                    // The field starts enabled only for an option saved earlier with a non-null
                    // value, for example one saved with "tetto".
                    editText.setEnabled(projectOptionDTO != null && projectOptionDTO.value != null);
                    editText.setTag(optionSingle.optionId);

                    // The listener is attached after setChecked, so the pre-check above does not
                    // clear the restored text. Later, checking another radio unchecks this one,
                    // which disables and empties the field.
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // compoundButton is always this radioButton, so the id test holds and
                            // the field simply follows isChecked.
                            editText.setEnabled(compoundButton.getId() == optionSingle.optionId && isChecked);
                            if (!isChecked) {
                                editText.setText("");
                            }
                        }
                    });
                    mRadioGroup.addView(editText);
                }
            }

            mLayoutGroup.addView(mRadioGroup);

        } else {

            for (ProjectOptionModel optionMultiple : mProjectQuestionModel.options) {
                ProjectOptionDTO projectOptionDTO = ProjectUtils.getProjectOptionDTO(mProjectDTO, mProjectQuestionModel.questionId, optionMultiple.optionId);
                // Inflated without a parent, so the root's layout_ attributes from the item layout
                // are not applied when it is added to mLayoutGroup.
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.item_question_checkbox, null);
                checkBox.setId(optionMultiple.optionId);
                checkBox.setTag(optionMultiple.type);
                checkBox.setText(optionMultiple.value);
                checkBox.setChecked(projectOptionDTO != null);

                mLayoutGroup.addView(checkBox);

                if (optionMultiple.type == ProjectOptionModel.TYPE_OPTION_OPEN) {
                    EditText editText = (EditText) inflater.inflate(R.layout.item_question_edit, mLayoutGroup, false);
                    editText.setText(projectOptionDTO != null ? projectOptionDTO.value : "");
                    // Same rules as the radio case: the field is enabled only for a saved value,
                    // and unchecking clears it.
                    editText.setEnabled(projectOptionDTO != null && projectOptionDTO.value != null);
                    editText.setTag(optionMultiple.optionId);

                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            editText.setEnabled(compoundButton.getId() == optionMultiple.optionId && isChecked);
                            if (!isChecked) {
                                editText.setText("");
                            }
                        }
                    });
                    mLayoutGroup.addView(editText);
                }
            }
        }

        return view;
    }

    /**
     * Returns false when validation fails, and this method then leaves the DTO alone.
     */
    public boolean save() {
        ProjectAnswerDTO answerDTO;
        if (mProjectQuestionModel.type == ProjectQuestionModel.TYPE_QUESTION_SINGLE) {
            answerDTO = saveSingle();
        } else {
            answerDTO = saveMultiple();
        }
        if (answerDTO == null) {
            return false;
        }

        // The earlier answer for this question id is removed first and the new one is then
        // appended, so saving the step again replaces its answer rather than adding a second one.
        ProjectUtils.removeAnswer(mProjectDTO, mProjectQuestionModel.questionId);
        mProjectDTO.answers.add(answerDTO);

        return true;
    }

    private ProjectAnswerDTO saveSingle() {
        // -1 is RadioGroup's value when no button is checked.
        int id = mRadioGroup.getCheckedRadioButtonId();
        if (id == -1) {
            Toast.makeText(mContext, "Scegli una risposta", Toast.LENGTH_SHORT).show();
            return null;
        }

        RadioButton radioButton = mRadioGroup.findViewById(id);
        // The tag holds the option type that onCreateView set on this button.
        int type = (int) radioButton.getTag();
        String optionName = radioButton.getText().toString().trim();
        String value = null;
        boolean isRequired = false;
        if (type == ProjectOptionModel.TYPE_OPTION_OPEN) {
            // The EditText is the child right after its button. A lookup by its option-id tag
            // could match a button whose type tag has the same value.
            EditText editText = (EditText) mRadioGroup.getChildAt(mRadioGroup.indexOfChild(radioButton) + 1);
            value = editText.getText().toString().trim();
            isRequired = true;
        }

        // Text is trimmed first, so an entry of only spaces counts as empty and is rejected.
        // Options without a text field keep value null.
        if (isRequired && TextUtils.isEmpty(value)) {
            Toast.makeText(mContext, "Inserisci una descrizione", Toast.LENGTH_SHORT).show();
            return null;
        }

        ProjectAnswerDTO projectAnswerDTO = new ProjectAnswerDTO();
        projectAnswerDTO.questionId = mProjectQuestionModel.questionId;
        projectAnswerDTO.questionName = mProjectQuestionModel.value;

        ProjectOptionDTO projectOptionDTO = new ProjectOptionDTO();
        // Exactly one option is stored, because a radio group has at most one checked button.
        projectOptionDTO.optionId = id;
        projectOptionDTO.value = value;
        projectOptionDTO.optionName = optionName;
        projectAnswerDTO.options.add(projectOptionDTO);

        return projectAnswerDTO;
    }

    private ProjectAnswerDTO saveMultiple() {
        ProjectAnswerDTO projectAnswerDTO = new ProjectAnswerDTO();
        projectAnswerDTO.questionId = mProjectQuestionModel.questionId;
        projectAnswerDTO.questionName = mProjectQuestionModel.value;

        // Children are walked in display order, so the saved options keep the on-screen order.
        // EditTexts are skipped by the instanceof test and reached only through their tag.
        for (int i = 0; i < mLayoutGroup.getChildCount(); i++) {
            View view = mLayoutGroup.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                boolean isChecked = checkBox.isChecked();

                if (isChecked) {
                    int id = view.getId();
                    int type = (int) view.getTag();
                    String optionName = checkBox.getText().toString().trim();
                    String value = null;
                    boolean isRequired = false;
                    if (type == ProjectOptionModel.TYPE_OPTION_OPEN) {
                        // As in saveSingle, the EditText is the child right after its checkbox.
                        EditText editText = (EditText) mLayoutGroup.getChildAt(i + 1);
                        value = editText.getText().toString().trim();
                        isRequired = true;
                    }

                    // One checked free-text option with blank text rejects the whole answer, even
                    // if other checked options are valid.
                    if (isRequired && TextUtils.isEmpty(value)) {
                        Toast.makeText(mContext, "Inserisci una descrizione", Toast.LENGTH_SHORT).show();
                        return null;
                    }

                    ProjectOptionDTO projectOptionDTO = new ProjectOptionDTO();
                    projectOptionDTO.optionId = id;
                    projectOptionDTO.value = value;
                    projectOptionDTO.optionName = optionName;
                    projectAnswerDTO.options.add(projectOptionDTO);

                }
            }
        }

        // If no checkbox is checked, the result is null and save returns false.
        if (projectAnswerDTO.options.isEmpty()) {
            Toast.makeText(mContext, "Scegli almeno una risposta", Toast.LENGTH_SHORT).show();
            return null;
        }

        // The earlier answer is removed only once the new one is valid, so a failed save keeps it.
        ProjectUtils.removeAnswer(mProjectDTO, mProjectQuestionModel.questionId);
        return projectAnswerDTO;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

}
