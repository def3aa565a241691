/*
 * Shows the profile of the professional behind one bid on a project and lets the user assign the
 * job to that bid. onCreate reads the bid id, project id and project status from the launching
 * intent. loadInfo then fetches the profile asynchronously and updateUI fills the views, while any
 * failed load closes the screen. Confirming the assign dialog sends the assignment, sets the
 * result to OK and reloads the profile so the button shows the new state. mUserModel, set on each
 * load, is shared by the call button and the chat-badge broadcast handler, and onDestroy cancels a
 * pending profile request.
 */
package com.zenredor.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.activity.ChatActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.model.BidProResponseModel;
import com.zenredor.model.ProjectDetailsModel;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectProfilePro extends ZenreDorActivity implements ZenreDorActivity.IBroadcastNotificationsReceiver{

    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;

    @BindView(R.id.progress)
    ProgressBar mProgress;

    @BindView(R.id.view_header_profile)
    ViewHeaderProfile mViewHeaderProfile;

    @BindView(R.id.ll_profile)
    LinearLayout mLayoutProfile;

    @BindView(R.id.view_description)
    LinearLayout mViewDescription;

    @BindView(R.id.vet_name)
    ViewEditText mVetName;

    @BindView(R.id.vet_surname)
    ViewEditText mVetSurname;

    @BindView(R.id.vet_company)
    ViewEditText mVetCompany;

    @BindView(R.id.et_description)
    EditText mEtDescription;

    @BindView(R.id.vet_phone)
    ViewEditText mVetPhone;

    @BindView(R.id.vet_email)
    ViewEditText mVetEmail;

    @BindView(R.id.vet_website)
    ViewEditText mVetWebsite;

    @BindView(R.id.vet_linkedin)
    ViewEditText mVetLinkedin;

    @BindView(R.id.ll_assign)
    LinearLayout mLayoutAssign;

    @BindView(R.id.btn_assign)
    Button mBtnAssign;

    @BindView(R.id.ll_country)
    LinearLayout mLayoutCountry;

    @BindView(R.id.ll_city)
    LinearLayout mLayoutCity;

    @BindView(R.id.vet_country)
    ViewEditText mVetCountry;

    @BindView(R.id.vet_city)
    ViewEditText mVetCity;

    /**
     * Kept so onDestroy can cancel it; each loadInfo call replaces it, so only the latest profile
     * request can be cancelled there.
     */
    private Call<BidProResponseModel> mGetUserProByBidID;

    /**
     * Bid whose professional is shown; it is 0 when the extra is missing, since Bundle.getInt
     * defaults to 0, and onChatPressed treats 0 as no bid.
     */
    private int mBidID;

    /**
     * Passed on only to the chat screen.
     */
    private int mProjectID;

    /**
     * Null until the first successful load; the notification receiver updates its chat counter in
     * place.
     */
    private UserModel mUserModel;

    /**
     * Compared with ProjectDetailsModel.PROJECT_ASSIGNED in updateUI to decide whether the assign
     * row is shown.
     */
    private int mProjectStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_user_profile_pro);

        // Must follow setContentView, because binding looks up every annotated view in the layout
        // just set and fails if one is missing.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar.getToolbar());

        showToolbarBack(true);

        Bundle extras = getIntent().getExtras();

        // Without extras there is no bid to load, so the screen closes before taking notifications
        // or starting a request.
        if(extras == null){
            finish();
            return;
        }

        // Hands this screen to the base class as its notification receiver, so
        // onBroadcastNotificationsReceive can update the chat badge.
        mBroadcastNotificationsReceiver = this;

        mBidID = extras.getInt("bid_id");
        mProjectID = extras.getInt("project_id");
        mProjectStatus = extras.getInt("project_status");

        loadInfo();
    }

    private void loadInfo() {

        // Hides the profile behind the spinner until updateUI swaps them back; this also runs on
        // the reload after an assignment.
        mProgress.setVisibility(View.VISIBLE);
        mLayoutProfile.setVisibility(View.GONE);

        mGetUserProByBidID = ApiUtil.getUserProByBidID(this, String.valueOf(mBidID));

        mGetUserProByBidID.enqueue(new Callback<BidProResponseModel>() {
            @Override
            public void onResponse(Call<BidProResponseModel> call, Response<BidProResponseModel> response) {

                // Any non-success status, an empty body, one without data or a network failure
                // closes the screen rather than showing a partial profile.
                if(response.isSuccessful() && response.body() != null && response.body().data != null){
                    updateUI(response.body().data.user);
                }
                else{
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BidProResponseModel> call, Throwable t) {
                finish();
            }
        });

    }

    private void updateUI(UserModel userModel) {

        mUserModel = userModel;

        mProgress.setVisibility(View.GONE);
        mLayoutProfile.setVisibility(View.VISIBLE);

        // project status 2 = already assigned
        if(mProjectStatus != ProjectDetailsModel.PROJECT_ASSIGNED || userModel.bidStatus == UserModel.PROJECT_ASSIGNED) {
            //mostra pulsante
            mLayoutAssign.setVisibility(View.VISIBLE);

            // Example: a project already assigned to this bid shows the row with a disabled
            // "Assegnata" button, and an unassigned project shows "Assegna". A project assigned to
            // another bid skips this block and leaves the row as the layout defines it.
            if (userModel.bidStatus == UserModel.PROJECT_ASSIGNED) {
                mBtnAssign.setEnabled(false);
                mBtnAssign.setText("Assegnata");
            }
            else {
                mBtnAssign.setText("Assegna");
            }
        }

        // Uses String.format, so a null name or surname appears as the text "null" in the header.
        mViewHeaderProfile.setUserFullname(String.format("%s %s", userModel.name, userModel.surname));
        mViewHeaderProfile.setUserImageProfile(userModel.profileUrl);
        mViewHeaderProfile.setChatNotificationsCounter(userModel.chatCounter);

        mVetName.checkAndSetText(userModel.name);
        mVetSurname.checkAndSetText(userModel.surname);
        mVetCompany.checkAndSetText(userModel.company);

        mVetPhone.checkAndSetText(userModel.phone);
        mVetEmail.checkAndSetText(userModel.email);
        mVetWebsite.checkAndSetText(userModel.websiteUrl);
        mVetLinkedin.checkAndSetText(userModel.linkedinUrl);

        // An empty or null description hides the whole block; otherwise the field is disabled so
        // it only displays the text.
        if(TextUtils.isEmpty(userModel.description)) {
            mViewDescription.setVisibility(View.GONE);
        }
        else {
            mEtDescription.setEnabled(false);
            mEtDescription.setText(userModel.description);
        }

        if(!TextUtils.isEmpty(userModel.phone))
            mViewHeaderProfile.showButtonCall();

        // Country and city rows stay hidden, though their fields are still filled from the model.
        mLayoutCountry.setVisibility(View.GONE);
        mVetCountry.checkAndSetText(userModel.countryName);

        mLayoutCity.setVisibility(View.GONE);
        mVetCity.checkAndSetText(userModel.cityName);
    }

    @OnClick(R.id.btn_assign)
    public void onAssignPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the positive button starts the assignment; the negative one just lets the dialog
        // close.
        builder.setTitle("Assegna").setMessage("Vuoi assegnare il lavoro a questo professionista ?").setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                assignProject();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //nothing
            }
        });
        builder.create().show();

    }

    private void assignProject() {

        showProgress();

        // This call is not stored in a field, so onDestroy does not cancel it.
        ApiUtil.assignProject(this, String.valueOf(mBidID)).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                hideProgress();

                if(response.isSuccessful()){

                    // Tells the launching screen that an assignment was made. The reload that
                    // follows then shows the disabled assigned button.
                    setResult(RESULT_OK);

                    Utils.showToastMessage(ProjectProfilePro.this, "Lavoro assegnato con successo!");

                    // aggiorna
                    loadInfo();
                }
                else{
                    Utils.showToastMessage(ProjectProfilePro.this, R.string.error_project_assign);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {

                hideProgress();

                Utils.showToastMessage(ProjectProfilePro.this, R.string.error_project_assign);
            }
        });
    }

    @OnClick(R.id.vhp_call)
    public void onCallPressed() {
        // Reads the phone from mUserModel, which updateUI sets in the same pass that may call
        // showButtonCall.
        Utils.startCall(this, mUserModel.phone);
    }

    @OnClick(R.id.vhp_chat)
    public void onChatPressed() {

        // A bid id of 0 means the extra was missing, so no chat is opened.
        if(mBidID != 0){

            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("bid_id", mBidID);
            intent.putExtra("project_id", mProjectID);
            startActivity(intent);
        }
    }

    @Override
    public void onBroadcastNotificationsReceive(Context context, Intent intent) {
        // Before the profile has loaded there is no counter to change; the load brings the
        // server's count.
        if(intent.getExtras() != null && mUserModel != null) {

            boolean toReset = intent.getExtras().getBoolean("remove", false);

            // A "remove" extra resets the badge to 0; otherwise it adds one to the counter kept in
            // mUserModel, so repeated notifications add up.
            mUserModel.chatCounter = toReset ? 0 : mUserModel.chatCounter + 1;
            mViewHeaderProfile.setChatNotificationsCounter(mUserModel.chatCounter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar back arrow closes the screen, and the item still goes to the superclass
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a profile load still in flight when the screen is destroyed; the check skips a
        // call already cancelled.
        if(mGetUserProByBidID != null && !mGetUserProByBidID.isCanceled())
            mGetUserProByBidID.cancel();
    }
}
