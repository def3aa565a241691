/*
 * Runs the "Pro" dashboard: a drawer-driven screen that lists projects either from a search that
 * can be filtered by category or from the user's own projects, with a profile header and logout.
 * onCreate binds the views and wires up the drawer and pull-to-refresh. initUI then checks the
 * stored user and tokens, signs in through FirebaseUtils if needed, and only after that calls
 * updateUI, which fills the headers and starts loadProjects. loadProjects cancels any earlier call
 * before it issues a new one, and its callbacks store results in mProjects and mCategories, which
 * updateList, the filter dialog and the notification handler all read. Drawer items, the filter
 * dialog and results from child screens change mIsMyProject or mCategoryID and then reload.
 */
package com.zenredor.activity.pro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zenredor.model.CategoryModel;
import com.zenredor.model.ProjectModel;
import com.zenredor.model.ProjectsMeResponseModel;
import com.zenredor.model.ProjectsResponseModel;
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
 * The activity is its own drawer, logout, adapter-click and notification listener, so each
 * callback below reaches it through these interfaces.
 */
public class DashboardProActivity extends ZenreDorActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        UserUtils.IUserLogout,
        ProjectsAdapter.ProjectsListener,
        ZenreDorActivity.IBroadcastNotificationsReceiver {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct for that switch to route each result.
     */
    public static final int REQUEST_CODE_PROFILE         = 0;
    public static final int REQUEST_CODE_PROJECT_DETAILS = 1;
    public static final int REQUEST_CODE_CREDITS = 2;

    /**
     * ButterKnife.bind in onCreate fills these fields, so none of them may be touched before that
     * call.
     */
    @BindView(R.id.toolbar)             ViewToolbar mToolbar;
    @BindView(R.id.drawer_layout)       DrawerLayout           mDrawer;
    @BindView(R.id.nav_view)            NavigationView         mNavigationView;
    @BindView(R.id.list)                RecyclerView           mList;
    @BindView(R.id.swipe_refresh)       SwipeRefreshLayout     mSwipteRefreshLayout;
    @BindView(R.id.txt_empty)           TextView               mTxtEmpty;
    @BindView(R.id.view_header_profile) ViewHeaderProfile      mViewHeaderProfile;
    @BindView(R.id.btn_filter)          Button                 mBtnFilter;
    @BindView(R.id.ll_filters)          LinearLayout           mLayoutFilters;
    @BindView(R.id.txt_header_title)    TextView               mHeaderTitle;

    /**
     * When true, loadProjects asks for the user's own projects and the category filter is hidden;
     * when false, it loads the filtered search list.
     */
    private boolean             mIsMyProject;
    /**
     * Category sent with the search request; 0 is the value used for the unfiltered first entry of
     * the filter dialog.
     */
    private int                 mCategoryID     = 0;
    /**
     * Set by the first back press and cleared in onResume; back only exits while it is true.
     */
    private boolean             mExitPressed;
    private UserModel           mUserModel;
    private ActionBarDrawerToggle mToggle;
    private ProjectsAdapter mAdapter;
    /**
     * Latest list from either request; null until the first response arrives.
     */
    private ArrayList<ProjectModel>     mProjects;
    /**
     * Only the search request fills this, so the filter button does nothing until one search has
     * succeeded.
     */
    private ArrayList<CategoryModel>    mCategories;
    /**
     * Handles to in-flight requests, kept so that a new load or onDestroy can cancel them.
     */
    private Call<ProjectsResponseModel>   mGetProjects;
    private Call<ProjectsMeResponseModel> mGetMyProjects;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_pro);
        // setContentView must come first, because bind looks the views up in that layout.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar.getToolbar());
        hideToolbarTitle();

        // Registers this activity with the base class so notification broadcasts reach
        // onBroadcastNotificationsReceive.
        mBroadcastNotificationsReceiver = this;

        // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open state.
        mToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar.getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(mToggle);
        mToggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this);

        // Pull-to-refresh reloads whichever list mode is current.
        mSwipteRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProjects();
            }
        });

        // Session checks and the first load run last, after every listener above is in place.
        initUI();
    }

    private void initUI() {
        Utils.checkTutorial(this);
        mUserModel = UserUtils.getUser(this);
        String token = UserUtils.getToken(this);
        String customToken = UserUtils.getFirebaseCustomToken(this);

        // If any part of the session is missing (user, API token or custom token), the user is
        // sent to login and this screen ends; the return keeps updateUI from running with a null
        // mUserModel.
        if(mUserModel == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(customToken)) {
            ErrorUtils.showErrorByCode(this, Constants.ERROR_CODE_UNAUTHORIZED);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // When FirebaseUtils reports no login, sign in with the custom token first and show data
        // only after success; on failure the user goes back to login.
        if(!FirebaseUtils.isLogged() && !TextUtils.isEmpty(customToken)) {
            showProgress(getString(R.string.progress_loading));
            FirebaseUtils.login(this, customToken, new FirebaseUtils.OnFirebaseListener() {
                @Override
                public void onSuccess() {
                    hideProgress();
                    updateUI();
                }

                @Override
                public void onFailure(String error) {
                    hideProgress();
                    startActivity(new Intent(DashboardProActivity.this, LoginActivity.class));
                    finish();
                }
            });
        } else {
            updateUI();
        }
    }

    /**
     * Header first, then the network load; both depend on mUserModel, which is set in initUI or
     * onActivityResult.
     */
    private void updateUI() {
        updateUserInfo();
        loadProjects();
    }

    private void updateUserInfo() {
        // For example, name "X" and surname "Y" give "X Y"; String.format prints a null part as
        // the text null.
        String fullname = String.format("%s %s", mUserModel.name, mUserModel.surname);
        mViewHeaderProfile.setUserFullname(fullname);
        mViewHeaderProfile.setUserImageProfile(mUserModel.profileUrl);
        mViewHeaderProfile.setCredits(mUserModel.credits);
        mViewHeaderProfile.setLabel("Pro");

        // Header view 0 is the navigation drawer's header; its name and avatar mirror the profile
        // header above.
        View navHeaderView          = mNavigationView.getHeaderView(0);
        TextView txtFullnameNav     = navHeaderView.findViewById(R.id.txt_nav_header_fullname);
        txtFullnameNav.setText(fullname);

        CircleImageView imgProfile  = navHeaderView.findViewById(R.id.img_nav_header_profile);
        // Glide shows the white placeholder while the image loads and also when the URL fails to
        // load.
        Glide.with(this).load(mUserModel.profileUrl).apply(
                new RequestOptions()
                        .placeholder(R.drawable.ic_placeholder_white)
                        .error(R.drawable.ic_placeholder_white)).into(imgProfile);
    }

    private void loadProjects() {
        // Hide both the empty message and the list, and show the spinner while loading; INVISIBLE
        // keeps the list's layout space.
        mTxtEmpty.setVisibility(View.GONE);
        mList.setVisibility(View.INVISIBLE);
        mSwipteRefreshLayout.setRefreshing(true);

        // Both earlier calls are cancelled whatever the mode, so a slow reply from the previous
        // mode or category cannot overwrite this one; the cancelled calls reach onFailure, which
        // ignores them.
        if(mGetProjects != null && !mGetProjects.isCanceled()) {
            mGetProjects.cancel();
        }

        if(mGetMyProjects != null && !mGetMyProjects.isCanceled()) {
            mGetMyProjects.cancel();
        }

        if(mIsMyProject) {
            mGetMyProjects = ApiUtil.getMyProjectsPro(this);
            mGetMyProjects.enqueue(new Callback<ProjectsMeResponseModel>() {
                @Override
                public void onResponse(@NonNull final Call<ProjectsMeResponseModel> call, @NonNull final Response<ProjectsMeResponseModel> response) {
                    if(response.isSuccessful() && response.body() != null) {
                        // The own-projects reply carries no categories, so mCategories keeps what
                        // the last search returned.
                        mProjects = response.body().data.projects;
                    } else {
                        // An unsuccessful or empty-bodied reply counts as no data: the message is
                        // shown, and onSuccessRequest still runs to stop the spinner.
                        mProjects = null;
                        mTxtEmpty.setVisibility(View.VISIBLE);
                    }

                    onSuccessRequest();
                }

                @Override
                public void onFailure(@NonNull final Call<ProjectsMeResponseModel> call, @NonNull final Throwable t) {
                    // A call cancelled by a newer load leaves the screen to that load.
                    if(!call.isCanceled()) {
                        onFailureRequest();
                    }
                }
            });
        } else {
            // The category ID is sent as a string, for example "0" when no category is picked.
            mGetProjects = ApiUtil.getProjects(this, String.valueOf(mCategoryID));
            mGetProjects.enqueue(new Callback<ProjectsResponseModel>() {
                @Override
                public void onResponse(@NonNull final Call<ProjectsResponseModel> call, @NonNull final Response<ProjectsResponseModel> response) {
                    if(response.isSuccessful() && response.body() != null) {
                        // Categories are refreshed on every search, so the filter dialog lists
                        // whatever the last reply held.
                        mCategories = response.body().data.categories;
                        mProjects   = response.body().data.projects;
                    } else {
                        mProjects = null;
                        mTxtEmpty.setVisibility(View.VISIBLE);
                    }

                    onSuccessRequest();
                }

                @Override
                public void onFailure(@NonNull final Call<ProjectsResponseModel> call, @NonNull final Throwable t) {
                    // A call cancelled by a newer load leaves the screen to that load.
                    if(!call.isCanceled()) {
                        onFailureRequest();
                    }
                }
            });
        }
    }

    /**
     * Stops the spinner, then shows the empty message for an empty list and otherwise builds or
     * refreshes the list; a null list goes on to updateList, which replaces it with an empty one.
     */
    private void onSuccessRequest() {
        if(mSwipteRefreshLayout.isRefreshing()) {
            mSwipteRefreshLayout.setRefreshing(false);
        }

        if(mProjects != null && mProjects.isEmpty()) {
            mTxtEmpty.setVisibility(View.VISIBLE);
            return;
        }

        updateList();
    }

    /**
     * After a network failure the list stays hidden, as loadProjects left it, and only the empty
     * message appears.
     */
    private void onFailureRequest() {
        if(mSwipteRefreshLayout.isRefreshing()) {
            mSwipteRefreshLayout.setRefreshing(false);
        }

        mTxtEmpty.setVisibility(View.VISIBLE);
    }

    private void updateList() {
        mList.setVisibility(View.VISIBLE);

        if(mProjects == null) {
            mProjects = new ArrayList<>();
        }

        // The adapter, divider and layout manager are set up once, on the first result; later
        // results only hand the new list to the adapter.
        if(mAdapter == null) {
            mAdapter = new ProjectsAdapter(this, mProjects,this);
            mList.setHasFixedSize(true);
            DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            // requireNonNull throws a NullPointerException at once if the divider drawable cannot
            // be resolved.
            itemDecor.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider_line)));
            mList.addItemDecoration(itemDecor);
            mList.setLayoutManager(new LinearLayoutManager(this));
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.updateList(mProjects);
        }
    }

    @OnClick(R.id.btn_filter)
    public void openFilterCategory(final View v) {
        // No dialog opens until a search reply has supplied categories.
        if(mCategories == null) {
            return;
        }

        // Slot 0 is the unfiltered entry, so category i sits at index i + 1; with 3 categories the
        // array holds 4 items.
        final String[] categories = new String[mCategories.size() + 1];
        categories[0] = "Categoria - Tutti";

        for(int i = 0; i < mCategories.size(); i++) {
            categories[i + 1] = mCategories.get(i).name;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
        alertDialog.setTitle("Filtra per".toUpperCase())
                .setItems(categories, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index is shifted back by one: tapping item 2 picks
                        // mCategories.get(1) and its categoryId, while item 0 resets the ID to 0.
                        mBtnFilter.setText(which == 0 ? "Categoria - Tutti" : mCategories.get(which - 1).name);
                        mCategoryID = which == 0 ? 0 : mCategories.get(which -1).categoryId;

                        // Reloads at once with the new category; mIsMyProject stays as it was.
                        loadProjects();
                    }
                });
        alertDialog.create().show();
    }

    @Override
    public void onClickProject(final ProjectModel projectModel) {
        // ProjectDetails receives the ID under the key project_id; a RESULT_OK return switches to
        // the own-projects list in onActivityResult.
        Intent intent = new Intent(this, ProjectDetails.class);
        intent.putExtra("project_id", projectModel.projectId);
        startActivityForResult(intent, REQUEST_CODE_PROJECT_DETAILS);
    }

    @Override
    public void onRefreshCompleted(List<ProjectModel> projectModelList) {
        // Called by the adapter after its own refresh; the empty message follows the list it
        // reports.
        mTxtEmpty.setVisibility(projectModelList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.vhp_img_profile)
    public void onProfilePressed() {
        // Uses the same request code as the drawer's profile item, so both paths reload the user
        // on return.
        startActivityForResult(new Intent(this, ProfileActivity.class), REQUEST_CODE_PROFILE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toggle handles taps on the drawer icon first; the home item is then reported as
        // unhandled.
        if (mToggle.isDrawerIndicatorEnabled() && mToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        // Every branch returns true, so the tapped entry shows as selected; logout closes the
        // drawer before asking for confirmation.
        switch (item.getItemId()) {
            case R.id.nav_search_projects:
                setViewSearchProjects();
                break;
            case R.id.nav_my_projects:
                setViewMyProjects();
                break;
            case R.id.nav_credits:
                startActivityForResult(new Intent(this, CreditsActivity.class), REQUEST_CODE_CREDITS);
                break;
            case R.id.nav_informations:
                startActivity(new Intent(this, InformationsActivity.class));
                break;
            case R.id.nav_profile:
                startActivityForResult(new Intent(this, ProfileActivity.class), REQUEST_CODE_PROFILE);
                break;
            case R.id.nav_logout:
                closeDrawer();
                onLogoutPressed();
                break;
        }
        return true;
    }

    private void setViewMyProjects() {
        // The flag is set before loadProjects, which reads it to choose the request.
        mIsMyProject = true;
        mHeaderTitle.setText("I Miei Lavori");
        mLayoutFilters.setVisibility(View.GONE);
        closeDrawer();
        loadProjects();
    }

    private void setViewSearchProjects() {
        // mCategoryID is kept, so going back to search reloads with the last chosen category.
        mIsMyProject = false;
        mLayoutFilters.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("Trova Lavoro");
        closeDrawer();
        loadProjects();
    }

    private void closeDrawer() {
        // Closes the start-side drawer only when it is open.
        if (mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        }
    }

    private void onLogoutPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.question_logout)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress stays on screen until onLogoutSuccess hides it.
                        showProgress(getString(R.string.progress_logout));
                        UserUtils.userLogout(DashboardProActivity.this, DashboardProActivity.this);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.create().show();
    }

    /**
     * Reached from UserUtils.userLogout through IUserLogout; clears the progress and returns to
     * login.
     */
    @Override
    public void onLogoutSuccess() {
        hideProgress();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onBroadcastNotificationsReceive(final Context context, final Intent intent) {
        // Broadcasts also come before the first list arrives or while it is empty (no adapter).
        if(intent.getExtras() != null && mProjects != null && mAdapter != null) {
            // Missing keys read as 0 for the ID and false for remove, so a broadcast without an ID
            // only matches a project whose ID is 0.
            int projectId = intent.getExtras().getInt("project_id");
            boolean remove = intent.getExtras().getBoolean("remove", false);

            // Each project with a matching ID is updated: remove resets chatCounter to 0,
            // otherwise it goes up by one, for example from 2 to 3.
            for(ProjectModel projectModel : mProjects) {
                if(projectModel.projectId == projectId) {
                    if(remove) {
                        projectModel.chatCounter = 0;
                    } else {
                        projectModel.chatCounter++;
                    }
                }
            }

            // The adapter gets a copy of the list rather than mProjects itself.
            mAdapter.updateList(new ArrayList<>(mProjects));
        }
    }

    @Override
    protected void onResume() {
        // Coming back to this screen closes the drawer and disarms the back-press exit, so a press
        // made before leaving does not count.
        super.onResume();
        closeDrawer();
        mExitPressed = false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a cancelled child screen, changes nothing.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Each case reads the stored user again, since the child screen may have changed the
            // profile or credits, and refreshes both headers.
            case REQUEST_CODE_PROFILE:
                mUserModel = UserUtils.getUser(this);
                updateUserInfo();
                break;
            case REQUEST_CODE_PROJECT_DETAILS:
                mUserModel = UserUtils.getUser(this);
                updateUserInfo();
                // After project details, the screen switches to the user's own projects and
                // reloads them.
                setViewMyProjects();
                break;
            case REQUEST_CODE_CREDITS:
                mUserModel = UserUtils.getUser(this);
                updateUserInfo();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise the first press shows a toast and a second
        // press, with no onResume in between, exits.
        if (mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else if(mExitPressed) {
            super.onBackPressed();
            finish();
        } else {
            // First press only arms the exit; a second press closes the activity
            mExitPressed = true;
            Utils.showToastMessage(this, "Premi un'altra volta per uscire");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops callbacks from touching the views of a destroyed activity; their
        // onFailure sees isCanceled and does nothing.
        if(mGetProjects != null && !mGetProjects.isCanceled()) {
            mGetProjects.cancel();
        }

        if(mGetMyProjects != null && !mGetMyProjects.isCanceled()) {
            mGetMyProjects.cancel();
        }
    }
}
