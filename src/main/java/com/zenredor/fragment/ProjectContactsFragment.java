/*
 * Shows the contacts linked to one project as a list, switching between a progress bar, an empty
 * message and the list. The host creates it with newInstance, which stores the project id in the
 * arguments for onCreate to read. The host then calls setLoading while fetching and loadContacts
 * with the result, and may later push the project status and chat counter changes. Tapping a
 * contact opens the profile screen through the host activity, passing the bid id, project id and
 * current status.
 */
package com.zenredor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.activity.user.ProjectDetails;
import com.zenredor.activity.user.ProjectProfilePro;
import com.zenredor.adapter.ProjectContactsAdapter;
import com.zenredor.model.UserModel;

import java.util.ArrayList;
import java.util.Objects;

public class ProjectContactsFragment extends Fragment implements ProjectContactsAdapter.ProjectsContactsListener {

    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.ll_contacts)
    LinearLayout mLayoutContacts;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.txt_empty_pro)
    TextView mEmptyPro;

    /**
     * Both are set only by loadContacts when the list is non-empty; until then they stay null and
     * updateChatCounter does nothing.
     */
    private ProjectContactsAdapter mAdapter;
    private ArrayList<UserModel> mUsers;

    private Context mContext;
    private int mProjectID;
    /**
     * Stays 0 until setProjectStatus is called, and is forwarded as-is to the profile screen in
     * onClickUser.
     */
    private int mProjectStatus;

    public static ProjectContactsFragment newInstance(int projectId) {
        ProjectContactsFragment fragment = new ProjectContactsFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("project_id", projectId);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RETRIEVE ARGUMENTS
        if (getArguments() != null){
            mProjectID = getArguments().getInt("project_id");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_contacts, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The null checks let the host call this before onCreateView has bound the views, or after
     * they were cleared; nothing is shown in that case.
     */
    public void setLoading() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        if (mLayoutContacts != null) {
            mLayoutContacts.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setLoading, this assumes the views are bound, so call it only while the view exists.
     * An empty list keeps any earlier adapter and users and only hides the list.
     */
    public void loadContacts(ArrayList<UserModel> users){
        mProgress.setVisibility(View.GONE);
        mLayoutContacts.setVisibility(View.VISIBLE);

        if (users.isEmpty()) {
            mEmptyPro.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        } else {
            mEmptyPro.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);

            mUsers = users;
            // Each non-empty load builds a new adapter, replacing the previous one along with
            // mUsers.
            mAdapter = new ProjectContactsAdapter(mContext, mUsers, this);
            mList.setHasFixedSize(true);
            mList.setLayoutManager(new LinearLayoutManager(mContext));
            mList.setAdapter(mAdapter);
        }
    }

    public void setProjectStatus(int status){
        mProjectStatus = status;
    }

    /**
     * Every user whose bidId matches is updated: with override the counter resets to 0, otherwise
     * it grows by one. Example: bidId 7 with chatCounter 2 becomes 3 after (7, false) and 0 after
     * (7, true).
     */
    public void updateChatCounter(int bidId, boolean override) {
        if (mUsers != null && mAdapter != null) {
            for (UserModel user : mUsers) {
                if (bidId == user.bidId){
                    // OPEN Chat ?
                    if (override){
                        user.chatCounter = 0;
                    } else {
                        user.chatCounter++;
                    }
                }
            }
            // The adapter receives a fresh list holding the same user objects, so it sees the
            // counters changed above.
            mAdapter.updateList(new ArrayList<>(mUsers));
        }
    }

    @Override
    public void onClickUser(UserModel user) {
        Intent intent = new Intent(mContext, ProjectProfilePro.class);
        intent.putExtra("bid_id", user.bidId);
        intent.putExtra("project_id", mProjectID);
        intent.putExtra("project_status", mProjectStatus);
        // The result goes to the host activity, not this fragment, so onActivityResult must be
        // handled there with REQUEST_CODE_UPDATE_PROJECT.
        Objects.requireNonNull(getActivity()).startActivityForResult(intent, ProjectDetails.REQUEST_CODE_UPDATE_PROJECT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

}
