/*
 * Collects an optional phone number during project creation. The field is pre-filled from the
 * host's ProjectDTO, and save copies the text back into it; save never rejects the input.
 */
package com.zenredor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.activity.user.CreateProjectActivity;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.ui.ViewEditText;

public class QuestionContactsFragment extends Fragment {

    @BindView(R.id.vet_phone)
    ViewEditText mPhone;

    private Context mContext;
    private ProjectDTO mProjectDTO;

    public static QuestionContactsFragment newInstance() {
        return new QuestionContactsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The DTO comes from the host, so this fragment works only inside CreateProjectActivity;
        // onAttach has already set mContext by this point.
        super.onCreate(savedInstanceState);

        // RETRIEVE DTO
        mProjectDTO = ((CreateProjectActivity) mContext).getProjectDTO();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_contacts, container, false);
        ButterKnife.bind(this, view);

        // Centres the field's icon vertically and limits input to 20 characters before showing the
        // stored phone.
        mPhone.setImageIconGravity(Gravity.CENTER_VERTICAL);
        mPhone.setMaxLength(20);
        mPhone.setText(mProjectDTO.phone);

        return view;
    }

    public boolean save() {
        mProjectDTO.phone = mPhone.getText();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }
}
