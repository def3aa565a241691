/*
 * Lets a pro user choose between one and three categories. It fetches the category list from the
 * API and shows it in a RecyclerView. The adapter reports each check change back through
 * onCategoryChecked, and saving posts the chosen ids. mCategories holds the fetched list, and each
 * model's selected flag holds its state. Saving copies the selected models into the cached
 * UserModel, which is stored locally only after the server accepts the update. Being opened from
 * signup decides the back behaviour and whether finishing leads to the dashboard or returns
 * RESULT_OK.
 */
package com.zenredor.activity.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.adapter.UserCategoriesAdapter;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.model.UserCategoriesResponseModel;
import com.zenredor.model.UserCategoryModel;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCategoriesActivity extends ZenreDorActivity implements UserCategoriesAdapter.UserCategoriesListener {

    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.rr_result)
    RelativeLayout mLayoutResults;

    /**
     * Kept in a field so onDestroy can cancel the request if the screen closes before it
     * completes.
     */
    private Call<UserCategoriesResponseModel> mGetMyCategories;
    private Call<BaseModel> mUpdateMyCategories;

    /**
     * Read from the "from_signup" extra and false when the intent carries no extras.
     */
    private boolean mFromSignup;
    /**
     * Null until the first load succeeds, yet onCategoryChecked and onSavePressed iterate it, so
     * both rely on that load having finished.
     */
    private ArrayList<UserCategoryModel> mCategories;
    private UserModel mUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_categories);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar.getToolbar());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFromSignup = extras.getBoolean("from_signup", false);
        }

        // In the signup flow no back arrow is shown, so saving is the way forward.
        showToolbarBack(!mFromSignup);

        mUserModel = UserUtils.getUser(this);

        loadCategories();
    }

    private void loadCategories() {
        mGetMyCategories = ApiUtil.getMyCategories(this);
        mGetMyCategories.enqueue(new Callback<UserCategoriesResponseModel>() {
            @Override
            public void onResponse(Call<UserCategoriesResponseModel> call, Response<UserCategoriesResponseModel> response) {
                mProgress.setVisibility(View.GONE);
                // A successful status with an empty body also takes the error branch, which shows
                // no list and no save button.
                if (response.isSuccessful() && response.body() != null) {
                    mLayoutResults.setVisibility(View.VISIBLE);
                    initRecyclerView(response.body().data.categories);
                } else {
                    ErrorUtils.checkError(UserCategoriesActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<UserCategoriesResponseModel> call, Throwable t) {
                mProgress.setVisibility(View.GONE);
                // A network failure has no status code, so it is reported as a generic 500.
                ErrorUtils.showErrorByCode(UserCategoriesActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    private void initRecyclerView(ArrayList<UserCategoryModel> categories) {
        // The adapter and this field share one list, so the selection changes recorded through
        // onCategoryChecked are the ones onSavePressed reads.
        mCategories = categories;
        UserCategoriesAdapter adapter = new UserCategoriesAdapter(this, categories, this);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(adapter);
    }

    @Override
    public void onCategoryChecked(UserCategoryModel category, boolean checked) {
        for (UserCategoryModel model : mCategories) {
            if (model.categoryId == category.categoryId) {
                model.selected = checked ? UserCategoryModel.CATEGORY_SELECTED : UserCategoryModel.CATEGORY_UNSELECTED;
                return;
            }
        }
    }

    @OnClick(R.id.btn_save)
    public void onSavePressed() {

        // The user's categories are rebuilt from scratch so deselected ones are dropped; this runs
        // before validation, so mUserModel is changed even when the save is then refused.
        mUserModel.categories.clear();
        ArrayList<Integer> ids = new ArrayList<>();
        for (UserCategoryModel model : mCategories) {
            if (model.selected == UserCategoryModel.CATEGORY_SELECTED) {
                mUserModel.categories.add(model);
                ids.add(model.categoryId);
            }
        }

        // Example: four checked categories give ids.size() 4, which shows the at-most-three toast
        // and sends nothing.
        if (ids.isEmpty()) {
            Utils.showToastMessage(this, "Scegli almeno 1 categoria!");
            return;
        } else if (ids.size() > 3) {
            Utils.showToastMessage(this, "Puoi scegliere massimo 3 categorie!");
            return;
        }

        updateCategories(ids.toArray(new Integer[ids.size()]));
    }

    private void updateCategories(Integer[] ids) {
        showProgress();
        mUpdateMyCategories = ApiUtil.updateMyCategories(this, ids);
        mUpdateMyCategories.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // The local user copy is written only after the server accepted the new ids.
                    UserUtils.updateUser(UserCategoriesActivity.this, mUserModel);
                    goNext();
                } else {
                    ErrorUtils.checkError(UserCategoriesActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                hideProgress();
                ErrorUtils.showErrorByCode(UserCategoriesActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    private void goNext() {
        // From signup, finishing opens the pro dashboard; otherwise the caller receives RESULT_OK.
        if (mFromSignup) {
            startActivity(new Intent(this, DashboardProActivity.class));
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home counts as done: goNext sets RESULT_OK or opens the dashboard even if nothing
            // was saved.
            goNext();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While in the signup flow the back key does nothing. goNext sets the result before any
        // finish sends it to the caller.
        if (!mFromSignup) {
            goNext();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each pending request is cancelled so it does not keep running after the screen is gone.
        if (mGetMyCategories != null && !mGetMyCategories.isCanceled()) {
            mGetMyCategories.cancel();
        }
        if (mUpdateMyCategories != null && !mUpdateMyCategories.isCanceled()) {
            mUpdateMyCategories.cancel();
        }
    }
}
