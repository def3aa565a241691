/*
 * Shows one project of the user in two tabs, a details page and a list of professionals, both
 * filled from a single ApiUtil.getProjectDetailsByUser call. The project ID and a from-push flag
 * come from the launching intent, and without extras the screen closes. The load runs after the
 * pager's first layout and again when a child screen returns RESULT_OK, and any failed load closes
 * the screen. deleteProject removes the project and finishes with RESULT_OK, and notification
 * broadcasts update chat counters on the contacts tab.
 */
package com.zenredor.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.adapter.GeneralViewPagerAdapter;
import com.zenredor.api.ApiUtil;
import com.zenredor.fragment.ProjectContactsFragment;
import com.zenredor.fragment.ProjectDetailsFragment;
import com.zenredor.model.BaseModel;
import com.zenredor.model.ProjectDetailsResponseModel;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectDetails extends ZenreDorActivity implements ZenreDorActivity.IBroadcastNotificationsReceiver
{
    /**
     * A child screen returning RESULT_OK under this code makes this screen reload the project and
     * pass RESULT_OK on to its own caller.
     */
    public static final int REQUEST_CODE_UPDATE_PROJECT = 0;

    @BindView(R.id.toolbar) ViewToolbar mToolbar;
    @BindView(R.id.tablayout) TabLayout mTabLayout;
    @BindView(R.id.pager) ViewPager mViewPager;

    private int mProjectID;
    /**
     * True when opened from a notification; leaving then starts the user dashboard before
     * finishing.
     */
    private boolean mFromPush;
    private GeneralViewPagerAdapter mGeneralViewPagerAdapter;
    private ProjectDetailsFragment mProjectDetailsFragment;
    private ProjectContactsFragment mProjectContactsFragment;
    /**
     * Kept so onDestroy can cancel the latest load; each reload replaces it.
     */
    private Call<ProjectDetailsResponseModel> mGetProjectDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_user_details);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);

        Bundle extras = getIntent().getExtras();
        if (extras == null)
        {
            finish();
            return;
        }

        // Registers through the base activity's field, so broadcasts reach
        // onBroadcastNotificationsReceive.
        mBroadcastNotificationsReceiver = this;
        // A missing project_id reads as 0.
        mProjectID = extras.getInt("project_id");
        mFromPush = extras.getBoolean("from_push", false);

        initUI();
    }

    private void initUI()
    {
        initTab();
        // The pager makes the tabs' views on its first layout, so the load waits for it.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                loadProjectDetails();
            }
        });
    }

    private void initTab()
    {
        setupViewPager();
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setupViewPager()
    {
        mGeneralViewPagerAdapter = new GeneralViewPagerAdapter(getSupportFragmentManager());
        mProjectDetailsFragment = ProjectDetailsFragment.newInstance();
        mProjectContactsFragment = ProjectContactsFragment.newInstance(mProjectID);
        // Tabs appear in addFragment order: details first, contacts second.
        mGeneralViewPagerAdapter.addFragment(mProjectDetailsFragment, "Informazioni");
        mGeneralViewPagerAdapter.addFragment(mProjectContactsFragment, "Professionisti");
        // With two pages this limit keeps both fragments alive, so a load or reload can update the
        // tab that is off screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mGeneralViewPagerAdapter);
    }

    private void loadProjectDetails()
    {
        // Both tabs show a loading state until the response fills them or the screen closes.
        mProjectDetailsFragment.setLoading();
        mProjectContactsFragment.setLoading();

        mGetProjectDetails = ApiUtil.getProjectDetailsByUser(this, String.valueOf(mProjectID));
        mGetProjectDetails.enqueue(new Callback<ProjectDetailsResponseModel>()
        {
            @Override
            public void onResponse(Call<ProjectDetailsResponseModel> call, Response<ProjectDetailsResponseModel> response)
            {
                // Any unsuccessful or empty response closes the screen instead of showing an
                // error.
                if (response.isSuccessful() && response.body() != null && response.body().data != null)
                {
                    mProjectDetailsFragment.loadInfo(response.body().data.project);
                    // The same project feeds both tabs: its pros list and status go to the
                    // contacts tab.
                    mProjectContactsFragment.loadContacts(response.body().data.project.pros);
                    mProjectContactsFragment.setProjectStatus(response.body().data.project.status);
                }
                else
                {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ProjectDetailsResponseModel> call, Throwable t)
            {
                finish();
            }
        });
    }

    public void deleteProject()
    {
        showProgress();
        // A successful status is enough here; the body is not read.
        ApiUtil.deleteProjectByProjectID(this, String.valueOf(mProjectID)).enqueue(new Callback<BaseModel>()
        {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response)
            {
                hideProgress();
                if (response.isSuccessful())
                {
                    Utils.showToastMessage(ProjectDetails.this, "Richiesta eliminata con successo!");
                    // RESULT_OK tells the caller that the project is gone.
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    Utils.showToastMessage(ProjectDetails.this, R.string.error_project_delete);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t)
            {
                hideProgress();
                Utils.showToastMessage(ProjectDetails.this, R.string.error_project_delete);
            }
        });
    }

    @Override
    public void onBroadcastNotificationsReceive(Context context, Intent intent)
    {
        // Without extras the broadcast is ignored. A missing bid_id reads as 0, and remove
        // defaults to false.
        if (intent.getExtras() != null)
        {
            int bidID = intent.getExtras().getInt("bid_id");
            boolean remove = intent.getExtras().getBoolean("remove", false);
            mProjectContactsFragment.updateChatCounter(bidID, remove);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, or a cancelled child, leave the tabs as they are.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_UPDATE_PROJECT)
        {
            setResult(RESULT_OK);
            loadProjectDetails();
        }
    }

    /**
     * Shared exit for the toolbar arrow and the back key. Opened from a notification, it starts
     * the dashboard first, so the user lands there.
     */
    private void backPressed()
    {
        if (mFromPush)
        {
            final Intent intent = new Intent(ProjectDetails.this, DashboardUserActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            backPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        backPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only the latest load is tracked here; the delete call is not kept.
        if (mGetProjectDetails != null && !mGetProjectDetails.isCanceled())
        {
            mGetProjectDetails.cancel();
        }
    }
}
