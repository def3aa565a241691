/*
 * Collects the project's free-text description and an optional attached file (PDF or image) during
 * project creation, working on the ProjectDTO held by the hosting CreateProjectActivity. onAttach
 * has to store the context before onCreate runs, because onCreate uses it to fetch that DTO, and
 * onCreateView then fills the views from it. The file button toggles: it either drops the current
 * attachment or asks for storage permission through the companion dispatcher and opens a system
 * picker, whose answer comes back in onActivityResult. Edits stay in the views and mFileUri until
 * save validates them and writes them into the DTO.
 */
package com.zenredor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.activity.user.CreateProjectActivity;
import com.zenredor.model.dto.ProjectDTO;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.FileUtils;

public class QuestionDescriptionFragment extends Fragment {

    private Context mContext;

    @BindView(R.id.vet_description)
    ViewEditText mDescription;
    @BindView(R.id.txt_filename)
    TextView mFilename;
    @BindView(R.id.btn_file)
    Button mFileButton;

    /**
     * Shared with the host activity and the other question fragments; this fragment changes it
     * only in save.
     */
    private ProjectDTO mProjectDTO;
    /**
     * The attachment shown on screen, with null meaning no file; it reaches the DTO only when save
     * succeeds.
     */
    private Uri mFileUri;
    private final int PICKFILE_REQUEST_CODE = 0;

    public static QuestionDescriptionFragment newInstance() {
        return new QuestionDescriptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the host to be CreateProjectActivity, and any other host throws
        // ClassCastException here. mContext is already set because the framework calls onAttach
        // before onCreate.
        mProjectDTO = ((CreateProjectActivity) mContext).getProjectDTO();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_description, container, false);

        ButterKnife.bind(this, view);

        mDescription.setMaxLength(500);
        mDescription.getEditText().setGravity(Gravity.TOP);
        // setLines fixes both the minimum and maximum line count, and setMinLines then lowers the
        // minimum. The box therefore starts four lines tall and grows with no upper limit.
        mDescription.getEditText().setLines(Integer.MAX_VALUE);
        mDescription.getEditText().setMinLines(4);
        mDescription.setText(mProjectDTO.description);
        // This also seeds mFileUri from the DTO, so reopening the step keeps an earlier
        // attachment.
        updateFileUI(mProjectDTO.file);

        return view;
    }

    /**
     * Keeps mFileUri, the button label and the filename row in step, so these three are always
     * changed together. Passing null hides and clears the filename.
     */
    private void updateFileUI(Uri fileUri) {
        mFileUri = fileUri;

        if (mFileUri != null) {
            mFileButton.setText("Elimina");
            mFilename.setVisibility(View.VISIBLE);
            mFilename.setText(FileUtils.getFileName(mContext, mFileUri));
        } else {
            mFileButton.setText("Carica allegato");
            mFilename.setVisibility(View.GONE);
            mFilename.setText("");
        }
    }

    /**
     * Removing a file here changes only mFileUri; the DTO still holds the old file until save
     * runs.
     */
    @OnClick(R.id.btn_file)
    public void changeProfileImage() {
        if (mFileUri != null) {
            updateFileUI(null);
        } else {
            QuestionDescriptionFragmentPermissionsDispatcher.selectFilePermissionWithPermissionCheck(this);
        }
    }

    public void selectFilePermission() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = {"application/pdf", "image/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(intent, PICKFILE_REQUEST_CODE);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so the user gets a toast and the DTO
     * is left unchanged. On success the file is written even when null, which clears an attachment
     * that was removed.
     */
    public boolean save() {

        String description = mDescription.getText();
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(mContext, "Inserisci una descrizione", Toast.LENGTH_SHORT).show();
            return false;
        }

        mProjectDTO.description = description;
        mProjectDTO.file = mFileUri;

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results with other request codes are passed to super without any
        // other effect.
        if (requestCode == PICKFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The extension is checked here whatever the picker showed. Only the exact strings
            // pdf, jpg, jpeg and png are accepted, so a file reported as "gif" gets the toast and
            // keeps the previous attachment.
            String fileExtensin = FileUtils.getFileExtensionFromUri(mContext, data.getData());
            if ("pdf".equals(fileExtensin) || "jpg".equals(fileExtensin) || "jpeg".equals(fileExtensin) || "png".equals(fileExtensin)) {
                updateFileUI(data.getData());
            } else {
                Toast.makeText(mContext, "File non supportato!", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets the picker open right after the user grants the permission.
        QuestionDescriptionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }


}
