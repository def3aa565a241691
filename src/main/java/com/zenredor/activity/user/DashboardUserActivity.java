/*
 * Runs the signed-in user's dashboard. It checks the stored user and tokens and signs into
 * Firebase when needed, then fills the profile header and the drawer header and fetches the user's
 * projects into a swipe-to-refresh list. Profile, project creation and project details are started
 * for a result, and an OK result reloads either the user info or the project list. Notification
 * broadcasts change the chat counter of the matching project in mProjects, which the fetch
 * callback and the adapter also share. Logout, either confirmed from the drawer or forced by a
 * failed Firebase login, ends at the login screen.
 */
package com.zenredor.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.activity.InformationsActivity;
import com.zenredor.activity.LoginActivity;
import com.zenredor.adapter.ProjectsAdapter;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.ProjectModel;
import com.zenredor.model.ProjectsMeResponseModel;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.FirebaseUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for drawer items, logout results, project clicks and notification
 * broadcasts, so each callback below runs on this instance.
 */
public class DashboardUserActivity extends ZenreDorActivity
        implements NavigationView.OnNavigationItemSelectedListener, UserUtils.IUserLogout,
        ProjectsAdapter.ProjectsListener, ZenreDorActivity.IBroadcastNotificationsReceiver {

    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them, so each
     * must stay distinct.
     */
    public static final int REQUEST_CODE_PROFILE = 0;
    public static final int REQUEST_CODE_CREATE_PROJECT = 1;
    public static final int REQUEST_CODE_PROJECT_DETAILS = 2;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @BindView(R.id.list)
    RecyclerView mList;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipteRefreshLayout;

    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;

    @BindView(R.id.view_header_profile)
    ViewHeaderProfile mViewHeaderProfile;

    /**
     * Links the drawer to the toolbar's menu icon; onOptionsItemSelected forwards taps to it.
     */
    private ActionBarDrawerToggle mToggle;

    private ProjectsAdapter mAdapter;

    private UserModel mUserModel;

    /**
     * Set by the first back press and cleared in onResume, so the exit warning starts over
     * whenever the screen comes back.
     */
    private boolean mExitPressed;

    /**
     * Kept so onDestroy can cancel a fetch still in flight; each loadMyProjects call replaces it.
     */
    private Call<ProjectsMeResponseModel> mGetMyProjects;
    /**
     * Projects shown in the list: null before the first response and after an unsuccessful one,
     * and changed in place by notification broadcasts.
     */
    private ArrayList<ProjectModel> mProjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_user);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar.getToolbar());
        hideToolbarTitle();

        // Registers this activity as the notification callback of the base class; without it
        // onBroadcastNotificationsReceive is never reached.
        mBroadcastNotificationsReceiver = this;

        mToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar.getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(mToggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        mToggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this);

        mSwipteRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMyProjects();
            }
        });

        // Runs last because it uses the views bound above and may finish the activity.
        initUI();
    }

    /**
     * Needs a stored user plus non-empty auth and Firebase tokens; if any is missing it reports
     * unauthorized, opens the login screen and finishes. With all three present it signs into
     * Firebase only when not already signed in, showing progress until updateUI hides it. A
     * Firebase failure logs the user out, which leads to onLogoutSuccess.
     */
    private void initUI() {
        Utils.checkTutorial(this);

        mUserModel = UserUtils.getUser(this);

        String authToken = UserUtils.getToken(this);
        String firebaseToken = UserUtils.getFirebaseCustomToken(this);

        if (mUserModel != null && !TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(firebaseToken)) {

            if (!FirebaseUtils.isLogged() && !TextUtils.isEmpty(firebaseToken)) {
                showProgress(getString(R.string.progress_loading));

                // updateUI runs only after the Firebase login succeeds, so the headers and
                // projects load after authentication.
                FirebaseUtils.login(this, firebaseToken, new FirebaseUtils.OnFirebaseListener() {
                    @Override
                    public void onSuccess() {
                        updateUI();
                    }

                    @Override
                    public void onFailure(String message) {
                        UserUtils.userLogout(DashboardUserActivity.this, DashboardUserActivity.this);
                    }
                });

            } else {
                updateUI();
            }

        } else {
            ErrorUtils.showErrorByCode(DashboardUserActivity.this, Constants.ERROR_CODE_UNAUTHORIZED);
            Intent i = new Intent(DashboardUserActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Called on both login paths; hides the progress shown before the Firebase login.
     */
    private void updateUI() {
        hideProgress();
        updateUserInfo();
        loadMyProjects();
    }

    private void updateUserInfo() {
        // Joins name and surname with one space, e.g. "A" and "B" give "A B"; a null part prints
        // as "null".
        String userFullname = String.format("%s %s", mUserModel.name, mUserModel.surname);
        mViewHeaderProfile.setUserFullname(userFullname);
        mViewHeaderProfile.setUserImageProfile(mUserModel.profileUrl);

        // The drawer header is the navigation view's first header view; its name and picture are
        // set here, apart from the dashboard header.
        View headerView = mNavigationView.getHeaderView(0);
        TextView nameNavHeader = headerView.findViewById(R.id.txt_nav_header_fullname);
        nameNavHeader.setText(userFullname);

        CircleImageView imgNavHeader = headerView.findViewById(R.id.img_nav_header_profile);
        // Glide shows the white placeholder while the picture loads and when the load fails.
        Glide.with(this)
                .load(mUserModel.profileUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder_white)
                        .error(R.drawable.ic_placeholder_white))
                .into(imgNavHeader);
    }

    /**
     * Hides the empty message and the list while the spinner runs; INVISIBLE keeps the list's
     * layout space. A successful response with a body supplies data.projects; any other response
     * sets mProjects to null and shows the empty message, and both cases then go through
     * updateList. A network failure only stops the spinner and shows the empty message, leaving
     * the list hidden and mProjects unchanged.
     */
    private void loadMyProjects() {
        mTxtEmpty.setVisibility(View.GONE);
        mList.setVisibility(View.INVISIBLE);

        mSwipteRefreshLayout.setRefreshing(true);

        mGetMyProjects = ApiUtil.getMyProjects(this);
        mGetMyProjects.enqueue(new Callback<ProjectsMeResponseModel>() {
            @Override
            public void onResponse(Call<ProjectsMeResponseModel> call, Response<ProjectsMeResponseModel> response) {
                if (mSwipteRefreshLayout.isRefreshing())
                    mSwipteRefreshLayout.setRefreshing(false);

                if (response.isSuccessful() && response.body() != null) {
                    mProjects = response.body().data.projects;

                } else {
                    mProjects = null;
                    mTxtEmpty.setVisibility(View.VISIBLE);
                }

                updateList();

            }

            @Override
            public void onFailure(Call<ProjectsMeResponseModel> call, Throwable throwable) {
                if (mSwipteRefreshLayout.isRefreshing())
                    mSwipteRefreshLayout.setRefreshing(false);

                mTxtEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the list and treats a null project list as empty. The first call builds the adapter,
     * divider and layout manager once and sets the empty message from the list size through
     * onRefreshCompleted; later calls pass the new list to the existing adapter.
     */
    private void updateList() {
        mList.setVisibility(View.VISIBLE);

        if (mProjects == null)
            mProjects = new ArrayList<>();

        if (mAdapter == null) {
            mAdapter = new ProjectsAdapter(this, mProjects, this);

            mList.setHasFixedSize(true);

            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL);
            // requireNonNull throws if the divider drawable cannot be resolved, so no decoration
            // without a drawable is added.
            mDividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this,
                    R.drawable.divider_line)));
            mList.addItemDecoration(mDividerItemDecoration);
            mList.setLayoutManager(new LinearLayoutManager(this));

            mList.setAdapter(mAdapter);
            onRefreshCompleted(mProjects);

        } else {
            mAdapter.updateList(mProjects);
        }
    }

    @OnClick(R.id.vhp_img_profile)
    public void onProfilePressed() {
        Intent i = new Intent(this, ProfileActivity.class);
        startActivityForResult(i, REQUEST_CODE_PROFILE);
    }

    @OnClick(R.id.fab_add_project)
    public void onAddProjectPressed() {
        Intent i = new Intent(this, CreateProjectActivity.class);
        startActivityForResult(i, REQUEST_CODE_CREATE_PROJECT);
    }

    @Override
    public void onClickProject(ProjectModel projectModel) {
        Intent i = new Intent(this, ProjectDetails.class);
        // The details screen gets the project's id under the key "project_id".
        i.putExtra("project_id", projectModel.projectId);
        startActivityForResult(i, REQUEST_CODE_PROJECT_DETAILS);
    }

    @Override
    public void onRefreshCompleted(List<ProjectModel> refreshedList) {
        mTxtEmpty.setVisibility(refreshedList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the drawer indicator is enabled, the toggle gets the first chance to consume the
        // tap, opening or closing the drawer.
        if (mToggle.isDrawerIndicatorEnabled())
            if (mToggle.onOptionsItemSelected(item))
                return true;

        // A home tap that the toggle did not take returns false, so it is reported as unhandled.
        if (item.getItemId() == android.R.id.home) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_my_projects:
                closeDrawer();
                break;

            case R.id.nav_new_project:
                Intent i = new Intent(this, CreateProjectActivity.class);
                startActivityForResult(i, REQUEST_CODE_CREATE_PROJECT);
                break;

            case R.id.nav_profile:
                Intent profile = new Intent(this, ProfileActivity.class);
                startActivityForResult(profile, REQUEST_CODE_PROFILE);
                break;

            case R.id.nav_informations:
                Intent info = new Intent(this, InformationsActivity.class);
                startActivity(info);
                break;

            case R.id.nav_logout:
                closeDrawer();
                onLogoutPressed();
                break;
        }

        return true;
    }

    private void closeDrawer() {
        if (mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Asks for confirmation. Yes shows logout progress and starts the logout, whose success
     * callback hides it and opens the login screen; No only dismisses the dialog.
     */
    private void onLogoutPressed() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);

        mAlertDialog.setMessage(R.string.question_logout).
                setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showProgress(getString(R.string.progress_logout));
                        UserUtils.userLogout(DashboardUserActivity.this, DashboardUserActivity.this);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = mAlertDialog.create();
        alert.show();
    }

    @Override
    public void onLogoutSuccess() {
        hideProgress();
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBroadcastNotificationsReceive(Context context, Intent intent) {
        if (intent.getExtras() != null && mProjects != null && mAdapter != null) {
            int projectId = intent.getExtras().getInt("project_id");
            boolean isSeen = intent.getExtras().getBoolean("remove", false);

            for(ProjectModel project : mProjects) {

                if(project.projectId == projectId) {
                    if(isSeen) {
                        project.chatCounter = 0;

                    } else {
                        project.chatCounter++;
                    }
                }
            }

            mAdapter.updateList(new ArrayList<>(mProjects));
        }
    }

    @Override
    protected void onResume() {
        // Closes any drawer left open when a started screen returns, and re-arms the two-press
        // exit.
        super.onResume();
        closeDrawer();
        mExitPressed = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK change nothing here.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE_PROFILE:
                // The profile screen may have changed the stored user, so it is read again before
                // both headers are refreshed.
                mUserModel = UserUtils.getUser(this);
                updateUserInfo();
                break;

            case REQUEST_CODE_CREATE_PROJECT:
                // A new project, or a change made in the details screen, reloads the whole list.
                loadMyProjects();
                break;

            case REQUEST_CODE_PROJECT_DETAILS:
                loadMyProjects();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise leaving takes two presses, and onResume clears
        // the first press again.
        if (mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);

        } else if (mExitPressed) {
            super.onBackPressed();
            finish();

        } else {
            // First press only warns; a second press exits
            mExitPressed = true;
            Utils.showToastMessage(this, "Premi un'altra volta per uscire");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the latest projects fetch when the screen is destroyed; only the most recent call
        // is tracked.
        if (mGetMyProjects != null && !mGetMyProjects.isCanceled())
            mGetMyProjects.cancel();
    }
}
