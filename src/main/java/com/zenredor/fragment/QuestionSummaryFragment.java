/*
 * Shows a read-only summary of the project being created, filled from the ProjectDTO that the host
 * CreateProjectActivity holds. onAttach stores the context, onCreate fetches the DTO through it,
 * and onCreateView copies category, subcategory, title, description, location and phone into bound
 * TextViews. The saved answers are listed in a RecyclerView. Nothing is written back to the DTO.
 */
package com.zenredor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.activity.user.CreateProjectActivity;
import com.zenredor.adapter.ProjectAnswersAdapter;
import com.zenredor.model.dto.ProjectDTO;

public class QuestionSummaryFragment extends Fragment {
    private Context mContext;
    private ProjectDTO mProjectDTO;

    @BindView(R.id.txt_category_name)
    TextView mCategoryName;
    @BindView(R.id.txt_subcategory_name)
    TextView mSubcategoryName;
    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.txt_description)
    TextView mDescription;
    @BindView(R.id.txt_location)
    TextView mLocation;
    @BindView(R.id.txt_phone)
    TextView mPhone;
    @BindView(R.id.list_answers)
    RecyclerView mListAnswers;

    public static QuestionSummaryFragment newInstance() {
        QuestionSummaryFragment fragment = new QuestionSummaryFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs onAttach to have run first; a host that is not CreateProjectActivity throws
        // ClassCastException.
        mProjectDTO = ((CreateProjectActivity) mContext).getProjectDTO();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_summary, container, false);
        ButterKnife.bind(this, view);

        mCategoryName.setText(mProjectDTO.categoryName);
        mSubcategoryName.setText(mProjectDTO.subcategoryName);
        mTitle.setText(mProjectDTO.title);
        mDescription.setText(mProjectDTO.description);
        // Country then city, joined by a comma: countryName "Italia" and cityName "Roma" give
        // "Italia, Roma", and a null name prints as "null".
        mLocation.setText(String.format("%s, %s", mProjectDTO.countryName, mProjectDTO.cityName));
        // A null or empty phone shows a fixed notice instead of a blank field.
        mPhone.setText(TextUtils.isEmpty(mProjectDTO.phone) ? "Non hai fornito un numero di telefono" : mProjectDTO.phone);

        // The adapter is built with null as its second argument, and the answers come from the DTO
        // through applyModel after construction.
        ProjectAnswersAdapter adapter = new ProjectAnswersAdapter(mContext, null);
        adapter.applyModel(mProjectDTO.answers);

        // LinearLayoutManager built from a context alone is vertical, so the answers appear one
        // under another.
        mListAnswers.setLayoutManager(new LinearLayoutManager(mContext));
        mListAnswers.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
