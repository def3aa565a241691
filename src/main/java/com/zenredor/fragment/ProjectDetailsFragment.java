/*
 * Displays the details of one project: title, category, status, description, location, phone, its
 * first attachment and its answers, with a delete option while the project is active. The host
 * calls setLoading while fetching and then loadInfo with the model. loadInfo keeps the model so
 * the attachment button can later open the first attachment's URL in an external viewer.
 * Confirming deletion in a dialog hands the work to the host, which must be a ProjectDetails
 * activity.
 */
package com.zenredor.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.activity.user.ProjectDetails;
import com.zenredor.adapter.ProjectAnswersAdapter;
import com.zenredor.model.AttachmentModel;
import com.zenredor.model.ProjectDetailsModel;
import com.zenredor.utils.FileUtils;
import com.zenredor.utils.ProjectUtils;

import java.util.List;
import java.util.Objects;

public class ProjectDetailsFragment extends Fragment {

    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.txt_category_name)
    TextView mCategoryName;
    @BindView(R.id.txt_subcategory_name)
    TextView mSubcategoryName;
    @BindView(R.id.txt_status)
    TextView mStatus;
    @BindView(R.id.txt_description)
    TextView mDescription;
    @BindView(R.id.txt_location)
    TextView mLocation;
    @BindView(R.id.txt_phone)
    TextView mPhone;

    @BindView(R.id.list_answers)
    RecyclerView mListAnswers;

    // BUTTONS
    @BindView(R.id.btn_attachment)
    Button mBtnAttachment;

    // CONTAINERS
    @BindView(R.id.ll_delete)
    LinearLayout mLayoutDelete;
    @BindView(R.id.ll_attachments)
    LinearLayout mLayoutAttachments;

    // LOADING
    @BindView(R.id.nsv_view)
    NestedScrollView mScrollView;
    @BindView(R.id.progress)
    ProgressBar mProgress;

    private Context mContext;
    /**
     * Set by loadInfo and read by onAttachmentPressed, so the attachment button relies on loadInfo
     * having run first.
     */
    private ProjectDetailsModel mProjectDetailsModel;

    public static ProjectDetailsFragment newInstance() {
        return new ProjectDetailsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_details, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The null checks allow calling this before the views are bound or after they were cleared.
     */
    public void setLoading() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        if (mScrollView != null) {
            mScrollView.setVisibility(View.GONE);
        }
    }

    public void loadInfo(ProjectDetailsModel projectModel) {

        mProjectDetailsModel = projectModel;

        mProgress.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);

        // The shown status comes from the raw status together with the expired flag and the
        // expiration date, not from the status alone.
        String status = ProjectUtils.getStatus(projectModel.status, projectModel.expired, projectModel.expirationDate);
        mStatus.setText(status);

        mCategoryName.setText(projectModel.categoryName);
        mSubcategoryName.setText(projectModel.subcategoryName);
        mTitle.setText(projectModel.title);
        mDescription.setText(projectModel.description);
        mLocation.setText(projectModel.locationName);

        String phone = projectModel.phone;
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one shows
        // the fixed fallback message.
        if (TextUtils.isEmpty(phone)) {
            mPhone.setText("Non hai fornito un numero di telefono");
        } else {
            mPhone.setText(phone);
        }

        List<AttachmentModel> attachments = projectModel.attachments;
        // Only the first attachment is offered, and the button label is built from its file name.
        // With no attachments this block leaves the container's visibility as the layout or an
        // earlier call set it.
        if (!attachments.isEmpty()) {
            mLayoutAttachments.setVisibility(View.VISIBLE);
            mBtnAttachment.setText(String.format("Apri %s", attachments.get(0).filename));
        }

        // Deletion is offered only when the status equals PROJECT_ACTIVE; every other status hides
        // it.
        if (projectModel.status == ProjectDetailsModel.PROJECT_ACTIVE){
            mLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            mLayoutDelete.setVisibility(View.GONE);
        }

        // Each call sets a new adapter and layout manager, so reloading replaces the previous
        // answers list.
        ProjectAnswersAdapter adapter = new ProjectAnswersAdapter(mContext, projectModel.answers);
        mListAnswers.setLayoutManager(new LinearLayoutManager(mContext));
        mListAnswers.setAdapter(adapter);
    }

    @OnClick(R.id.btn_attachment)
    public void onAttachmentPressed() {
        // Like loadInfo, this uses only the first attachment; an empty list or an empty URL makes
        // the tap do nothing.
        final List<AttachmentModel> attachments = mProjectDetailsModel.attachments;
        if (attachments.isEmpty()) {
            return;
        }

        AttachmentModel attachment = attachments.get(0);
        String attachmentUrl = attachment.imageUrl;

        if (!TextUtils.isEmpty(attachmentUrl)) {
            // The MIME type is worked out from the URL so the system can pick a matching viewer
            // app.
            String mimeType = FileUtils.getMimeType(attachmentUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(attachmentUrl), mimeType);
            // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user leaves
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mContext.startActivity(intent);
        }
    }

    @OnClick(R.id.btn_delete)
    public void onDeletePressed(){

        // Nothing is deleted until the user confirms; the negative button only dismisses the
        // dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        alert.setTitle("Elimina richiesta")
                .setMessage("Vuoi eliminare questa richiesta ?")
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
            // The cast requires the host activity to be a ProjectDetails, and requireNonNull
            // throws if the fragment is no longer attached when the button is pressed.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete project !
                ((ProjectDetails) Objects.requireNonNull(getActivity())).deleteProject();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // canceled
            }
        });

        alert.create().show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate and onCreateView, so mContext is set before the views
        // exist.
        mContext = context;
    }
}
