/*
 * Shows one step of project creation in which the user picks exactly one subcategory from a list
 * handed in through the fragment arguments. newInstance puts the Parcelable subcategory models
 * into the argument bundle, onCreate reads them back, and onCreateView turns each one into a radio
 * button. The fragment works on the ProjectDTO it gets from the host CreateProjectActivity, and
 * the host calls save() to check the choice and write it into that DTO.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.activity.user.CreateProjectActivity;
import com.zenredor.model.ProjectSubcategoryModel;
import com.zenredor.model.dto.ProjectDTO;

import java.util.ArrayList;

public class QuestionSubcategoryFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreate, so the cast to the host activity in onCreate
     * can use it.
     */
    private Context mContext;
    private ProjectDTO mProjectDTO;
    private ArrayList<ProjectSubcategoryModel> mSubCategories;

    /**
     * Built in code rather than taken from the layout, so it has no ButterKnife binding; save()
     * reads its checked id.
     */
    private RadioGroup mRadioGroup;

    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.txt_subtitle)
    TextView mSubTitle;
    @BindView(R.id.ll_group)
    LinearLayout mLayoutGroup;

    /**
     * Arguments are set only for a non-null list; with null the fragment gets no argument bundle
     * at all.
     */
    public static QuestionSubcategoryFragment newInstance(ArrayList<ProjectSubcategoryModel> models) {
        QuestionSubcategoryFragment fragment = new QuestionSubcategoryFragment();
        if (models != null) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("project_sub_category_model", models);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSubCategories = getArguments().getParcelableArrayList("project_sub_category_model");
        }
        // Casts the host, so any activity other than CreateProjectActivity throws
        // ClassCastException here.
        mProjectDTO = ((CreateProjectActivity) mContext).getProjectDTO();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_general, container, false);
        ButterKnife.bind(this, view);

        mTitle.setText("Di cosa hai bisogno?");
        mSubTitle.setText("Scegli una sola risposta");

        mRadioGroup = new RadioGroup(mContext);

        for (ProjectSubcategoryModel model : mSubCategories) {
            // Inflated with a null parent, so the item root's layout_ attributes are ignored and
            // the group gives the button its own layout params.
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_question_radio, null);
            // The view id doubles as the subcategory id, so subcategory 7 becomes a button with id
            // 7 and the checked id in save() maps straight back.
            button.setId(model.subcategoryId);
            button.setText(model.value);
            // Re-checks the choice already stored in the DTO, so going back to this step keeps the
            // earlier answer.
            button.setChecked(mProjectDTO.subcategoryId == model.subcategoryId);
            mRadioGroup.addView(button);
        }

        mLayoutGroup.addView(mRadioGroup);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public boolean save() {
        int radioButtonID = mRadioGroup.getCheckedRadioButtonId();
        // RadioGroup reports -1 when nothing is checked; the DTO stays untouched and false signals
        // that validation failed.
        if (radioButtonID == -1) {
            // No item selected
            Toast.makeText(getContext(),"Scegli una risposta", Toast.LENGTH_SHORT).show();
            return false;
        }

        RadioButton button = mRadioGroup.findViewById(radioButtonID);

        // Since ids came from subcategoryId, the checked id is itself the subcategory id; the name
        // is the button label, trimmed.
        mProjectDTO.subcategoryId = radioButtonID;
        mProjectDTO.subcategoryName = button.getText().toString().trim();
        return true;
    }
}
