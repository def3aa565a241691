/*
 * Collects the project title on one step of the project-creation flow, using a custom ViewEditText
 * bound from the layout. onAttach stores the context, and onCreate uses it to get the ProjectDTO
 * from the host CreateProjectActivity. onCreateView fills the field with any title already in the
 * DTO, and save() checks the text and writes it back.
 */
package com.zenredor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.activity.user.CreateProjectActivity;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.ui.ViewEditText;

public class QuestionTitleFragment extends Fragment {
    private Context mContext;
    private ProjectDTO mProjectDTO;

    @BindView(R.id.vet_title)
    ViewEditText mTitle;

    public static QuestionTitleFragment newInstance() {
        QuestionTitleFragment fragment = new QuestionTitleFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on onAttach having stored the context first; a different host activity throws
        // ClassCastException.
        mProjectDTO = ((CreateProjectActivity) mContext).getProjectDTO();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_title, container, false);
        ButterKnife.bind(this, view);

        // Sets up the custom field before its text: the icon is centred vertically and a maximum
        // length of 100 is passed in.
        mTitle.setImageIconGravity(Gravity.CENTER_VERTICAL);
        mTitle.setMaxLength(100);
        // Restores a title saved earlier, so coming back to this step shows the previous entry.
        mTitle.setText(mProjectDTO.title);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public boolean save() {
        String title = mTitle.getText();
        // Null or empty text fails, and the DTO keeps its old title; whitespace-only text passes
        // because it is not trimmed.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(mContext, "Inserici un titolo valido", Toast.LENGTH_SHORT).show();
            return false;
        }

        mProjectDTO.title = title;
        return true;
    }
}
