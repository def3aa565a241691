/*
 * Asks the user to choose one project category while creating a project, and writes the choice
 * into the ProjectDTO obtained from the CreateProjectActivity host. The category list arrives in
 * the arguments from newInstance. onCreateView sorts it and builds one radio button per category,
 * pre-checking the one already stored in the DTO. The host calls save to validate and store the
 * selection; save returns false and shows a toast when nothing is checked.
 */
package com.zenredor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.activity.user.CreateProjectActivity;
import com.zenredor.model.ProjectCategoryModel;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.utils.comparators.ProjectCategoryComparator;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionCategoryFragment extends Fragment {

    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.txt_subtitle)
    TextView mSubTitle;

    @BindView(R.id.ll_group)
    LinearLayout mLayoutGroup;

    private Context mContext;
    /**
     * Obtained from the host in onCreate; save writes the chosen category into it.
     */
    private ProjectDTO mProjectDTO;
    private ArrayList<ProjectCategoryModel> mCategories;
    private RadioGroup mRadioGroup;

    /**
     * A null list leaves the fragment without arguments, so mCategories stays null.
     */
    public static QuestionCategoryFragment newInstance(ArrayList<ProjectCategoryModel> categories) {
        QuestionCategoryFragment fragment = new QuestionCategoryFragment();

        if (categories != null) {
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("project_category_model", categories);
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onAttach has already stored mContext by now, and the cast to CreateProjectActivity below
        // relies on that; any other host fails with a ClassCastException.
        super.onCreate(savedInstanceState);

        // RETRIEVE ARGUMENTS
        if (getArguments() != null) {
            mCategories = getArguments().getParcelableArrayList("project_category_model");
        }

        // RETRIEVE DTO
        mProjectDTO = ((CreateProjectActivity) mContext).getProjectDTO();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_general, container, false);
        ButterKnife.bind(this, view);

        mTitle.setText("Scegli una categoria");
        mSubTitle.setText("Scegli una sola risposta");

        // The group is created in code and added to mLayoutGroup below, rather than coming from
        // the layout.
        mRadioGroup = new RadioGroup(mContext);

        // The list from the arguments is sorted in place, so the button order follows
        // ProjectCategoryComparator.
        Collections.sort(mCategories, new ProjectCategoryComparator());

        // CREATE RADIO BUTTONS
        for (ProjectCategoryModel category : mCategories) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_question_radio, null);
            // Using the category id as the view id lets save read the chosen category straight
            // from getCheckedRadioButtonId. Example: choosing the category with id 12 makes save
            // store 12.
            radioButton.setId(category.categoryId);
            radioButton.setText(category.value);
            // Returning to this step restores the earlier choice; a DTO id that matches no
            // category leaves every button unchecked.
            radioButton.setChecked(mProjectDTO.categoryId == category.categoryId);
            mRadioGroup.addView(radioButton);
        }

        mLayoutGroup.addView(mRadioGroup);

        return view;
    }

    public boolean save() {
        int selectedId = mRadioGroup.getCheckedRadioButtonId();

        // RadioGroup reports -1 when no button is checked.
        if (selectedId == -1) {
            Toast.makeText(getContext(), "Scegli una categoria", Toast.LENGTH_SHORT).show();
            return false;
        }

        RadioButton selected = (RadioButton) mRadioGroup.findViewById(selectedId);
        mProjectDTO.categoryId = selectedId;
        // The stored name is the button label with surrounding spaces trimmed.
        mProjectDTO.categoryName = selected.getText().toString().trim();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }
}
