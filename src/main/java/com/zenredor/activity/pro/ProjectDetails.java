/*
 * Shows one project to a professional user. onCreate reads the project id from the launch intent.
 * loadProjectDetails fetches the project asynchronously, and updateUI fills the views and keeps
 * the result in mProjectDetailsModel, which every click handler and the broadcast receiver read
 * later. The project state decides which actions appear: an open, unexpired project with no bid
 * shows the invite form and the bid bar, while one already bid on shows call and chat buttons
 * instead. A successful bid deducts credits locally and reloads the details.
 */
package com.zenredor.activity.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.activity.ChatActivity;
import com.zenredor.activity.ReportProjectActivity;
import com.zenredor.adapter.ProjectAnswersAdapter;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.AttachmentModel;
import com.zenredor.model.BaseModel;
import com.zenredor.model.ProjectDetailsModel;
import com.zenredor.model.ProjectDetailsResponseModel;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.FileUtils;
import com.zenredor.utils.ProjectUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the notification receiver interface; onCreate assigns this activity to
 * mBroadcastNotificationsReceiver so chat broadcasts can update the header badge.
 */
public class ProjectDetails extends ZenreDorActivity implements ZenreDorActivity.IBroadcastNotificationsReceiver {
    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.ll_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.ll_attachments)
    LinearLayout mLayoutAttachments;
    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.txt_description)
    TextView mDescription;
    @BindView(R.id.txt_location)
    TextView mLocation;
    @BindView(R.id.txt_phone)
    TextView mPhone;
    @BindView(R.id.btn_attachment)
    Button mBtnAttachment;
    @BindView(R.id.txt_status)
    TextView mStatus;
    @BindView(R.id.list_answers)
    RecyclerView mListAnswers;
    @BindView(R.id.ll_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.view_header_profile)
    ViewHeaderProfile mViewHeaderProfile;
    @BindView(R.id.txt_credits_bid)
    TextView mTxtCreditsBid;
    @BindView(R.id.txt_category_name)
    TextView mCategoryName;
    @BindView(R.id.txt_subcategory_name)
    TextView mSubcategoryName;
    @BindView(R.id.ll_invite)
    LinearLayout mLayoutInvite;
    @BindView(R.id.vet_invite_email)
    ViewEditText mVetInviteEmail;
    @BindView(R.id.txt_invite_info)
    TextView mTxtInviteInfo;

    /**
     * Read once from the intent extras and never reassigned; the details, bid, invite and report
     * requests all use it.
     */
    private int mProjectID;

    /**
     * Stays null until the first successful load. Click handlers read it without a null check, so
     * they depend on updateUI having run; onBroadcastNotificationsReceive leaves a broadcast before
     * it to the load, whose counter already holds the message.
     */
    private ProjectDetailsModel mProjectDetailsModel;

    /**
     * Kept so that onDestroy can cancel it. Each reload overwrites it, so it always holds the
     * newest details call.
     */
    private Call<ProjectDetailsResponseModel> mGetProjectDetails;

    /**
     * Set from the intent extras. Together with mFromPush it decides whether backPressed opens the
     * dashboard before finishing.
     */
    private boolean mFromLink;

    private boolean mFromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_pro_details);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);

        // Without extras there is no project id to load, so the screen closes at once and the
        // receiver is never registered.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mBroadcastNotificationsReceiver = this;
            mProjectID = extras.getInt("project_id");
            // Missing keys default to false, which gives the plain finish-only back behaviour.
            mFromLink = extras.getBoolean("form_link", false);
            mFromPush = extras.getBoolean("from_push", false);
            loadProjectDetails();
        } else {
            finish();
        }
    }

    /**
     * Hides the content behind the spinner until updateUI runs. Also called after a successful bid
     * to refresh the state.
     */
    private void loadProjectDetails() {
        mProgress.setVisibility(View.VISIBLE);
        mLayoutContent.setVisibility(View.GONE);
        mGetProjectDetails = ApiUtil.getProjectDetailsByPro(this, String.valueOf(mProjectID));
        mGetProjectDetails.enqueue(new Callback<ProjectDetailsResponseModel>() {
            @Override
            public void onResponse(Call<ProjectDetailsResponseModel> call, Response<ProjectDetailsResponseModel> response) {
                // Any unsuccessful, bodiless or data-less response closes the activity instead of
                // showing a partial screen. The data check matters because updateUI reads
                // data.project directly.
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    updateUI(response.body().data.project);
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ProjectDetailsResponseModel> call, Throwable t) {
                finish();
            }
        });
    }

    /**
     * Replaces the stored model and redraws everything from it, so a reload after bidding switches
     * the screen from bid mode to chat mode.
     */
    private void updateUI(ProjectDetailsModel projectDetailsModel) {
        mProjectDetailsModel = projectDetailsModel;

        mProgress.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);

        mViewHeaderProfile.setUserFullname(mProjectDetailsModel.userFullname);
        mViewHeaderProfile.setUserImageProfile(mProjectDetailsModel.bidId, mProjectDetailsModel.userProfileUrl, mProjectDetailsModel.userFullname);
        mViewHeaderProfile.setChatNotificationsCounter(mProjectDetailsModel.chatCounter);

        // The status text is derived from three inputs together: the numeric status, the expired
        // flag and the expiration date.
        mStatus.setText(ProjectUtils.getStatus(mProjectDetailsModel.status, mProjectDetailsModel.expired, mProjectDetailsModel.expirationDate));
        mCategoryName.setText(projectDetailsModel.categoryName);
        mSubcategoryName.setText(projectDetailsModel.subcategoryName);
        mTitle.setText(mProjectDetailsModel.title);
        mDescription.setText(mProjectDetailsModel.description);
        mLocation.setText(mProjectDetailsModel.locationName);
        // A null or empty phone shows a fixed placeholder sentence instead of a blank field.
        mPhone.setText(TextUtils.isEmpty(mProjectDetailsModel.phone) ? "L'utente non ha fornito un numero di telefono" : mProjectDetailsModel.phone);

        // Only the first attachment is ever offered. With three attachments, the button names
        // attachments.get(0).filename, and onAttachmentPressed opens that same entry.
        if (!mProjectDetailsModel.attachments.isEmpty()) {
            mLayoutAttachments.setVisibility(View.VISIBLE);
            mBtnAttachment.setText(String.format("Apri %s", mProjectDetailsModel.attachments.get(0).filename));
        }

        // A new adapter and layout manager are set on every load, so reloading replaces the
        // answers list rather than appending to it.
        ProjectAnswersAdapter adapter = new ProjectAnswersAdapter(this, mProjectDetailsModel.answers);
        mListAnswers.setLayoutManager(new LinearLayoutManager(this));
        mListAnswers.setAdapter(adapter);

        // Biddable means status 0, not expired, and bidId 0 (no bid yet). For example, status 0
        // with expired false and bidId 0 shows the invite form and the bid bar. Any non-zero bidId
        // hides both.
        if (mProjectDetailsModel.status == 0 && !mProjectDetailsModel.expired && mProjectDetailsModel.bidId == 0) {
            mLayoutInvite.setVisibility(View.VISIBLE);
            mTxtInviteInfo.setText(String.format("Non hai le competenze per soddisfare questa richiesta ma conosci qualcuno in grado di farlo? Manda un invito e riceverai %s crediti" +
                            " in omaggio non appena il professionista, dopo essersi registrato, risponderà alla richiesta dell’utente.",
                    mProjectDetailsModel.freeCreditsInvite));

            mLayoutBottom.setVisibility(View.VISIBLE);
            // A cost of 0 shows the free-reply message; otherwise the cost is formatted into the
            // sentence, e.g. 5 gives "sono necessari 5 crediti".
            if (mProjectDetailsModel.creditCost == 0) {
                mTxtCreditsBid.setText("La risposta a questa richiesta sarà GRATUITA");
            } else {
                mTxtCreditsBid.setText(String.format("Per rispondere a questa richiesta sono necessari %s crediti", mProjectDetailsModel.creditCost));
            }
        } else {
            mLayoutInvite.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.GONE);
            // Once a bid exists, chat is always offered and call only when a phone number exists.
            // A closed or expired project without a bid shows neither button.
            if (mProjectDetailsModel.bidId != 0) {
                if (!TextUtils.isEmpty(mProjectDetailsModel.phone)) {
                    mViewHeaderProfile.showButtonCall();
                }
                mViewHeaderProfile.showButtonChat();
            }
        }
    }

    @OnClick(R.id.btn_attachment)
    public void onAttachmentPressed() {
        // Guard so a click with an empty list returns instead of calling get(0).
        if (mProjectDetailsModel.attachments.isEmpty()) {
            return;
        }

        AttachmentModel model = mProjectDetailsModel.attachments.get(0);
        // Nothing happens when the attachment has no imageUrl. The MIME type is derived from the
        // URL so another app can pick the right viewer. FLAG_ACTIVITY_NO_HISTORY keeps that viewer
        // out of the back stack.
        if (!TextUtils.isEmpty(model.imageUrl)) {
            String mimeType = FileUtils.getMimeType(model.imageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(model.imageUrl), mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }
    }

    @OnClick(R.id.vhp_call)
    public void onCallPressed() {
        // The call button is only made visible when the phone is non-empty, per updateUI.
        Utils.startCall(this, mProjectDetailsModel.phone);
    }

    @OnClick(R.id.vhp_chat)
    public void onChatPressed() {
        // Passes both the bid and the project id so the chat screen can identify the conversation.
        if (mProjectDetailsModel.bidId != 0) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("bid_id", mProjectDetailsModel.bidId);
            intent.putExtra("project_id", mProjectDetailsModel.projectId);

            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_send_invite)
    public void onSendInvitePressed() {
        // Two checks in order, emptiness then format. Each shows a toast and returns before any
        // request is sent.
        String email = mVetInviteEmail.getText();
        if (TextUtils.isEmpty(email)) {
            Utils.showToastMessage(this, "Inserisci un indirizzo email!");
            return;
        }

        if (!Utils.checkEmail(email)) {
            Utils.showToastMessage(this, "Inserisci un indirizzo email valido!");
            return;
        }

        sendInviteProject(email);
    }

    @OnClick(R.id.btn_bid)
    public void onBidPressed() {
        // Compares against the credits stored locally for the user, not a server value. Equality
        // counts as enough: cost 5 with 5 credits opens the confirm dialog, while cost 6 with 5
        // credits opens the top-up notice.
        UserModel userModel = UserUtils.getUser(this);
        if (mProjectDetailsModel.creditCost <= userModel.credits) {
            showDialogBidProject();
        } else {
            showDialogNeedCredits();
        }
    }

    /**
     * Informational only; its single button just dismisses the dialog.
     */
    private void showDialogNeedCredits() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Non hai crediti sufficienti per rispondere. Vai alla sezione \"Crediti\" per ricaricare.")
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks for confirmation before spending credits; only the positive button starts the request,
     * and the negative button just dismisses.
     */
    private void showDialogBidProject() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rispondi all'annuncio")
                .setMessage(String.format("Vuoi rispondere a questo annuncio? Verranno scalati %s crediti.", mProjectDetailsModel.creditCost))
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startBidProject();
                    }
                })
                .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends the bid, then on success reloads the details, shows a toast, adjusts the local credit
     * balance and sets the activity result.
     */
    private void startBidProject() {
        showProgress("Invio richiesta in corso...");
        ApiUtil.bidProject(this, String.valueOf(mProjectID)).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // loadProjectDetails is asynchronous, so mProjectDetailsModel still holds the
                    // pre-bid model when its creditCost is subtracted below. For example, 20
                    // credits and a cost of 5 stores 15.
                    loadProjectDetails();
                    Utils.showToastMessage(ProjectDetails.this, "Hai risposto alla richiesta!");
                    UserModel userModel = UserUtils.getUser(ProjectDetails.this);
                    userModel.credits -= mProjectDetailsModel.creditCost;
                    UserUtils.updateUser(ProjectDetails.this, userModel);
                    // RESULT_OK lets the launching screen know a bid was placed.
                    setResult(RESULT_OK);
                } else {
                    // Both a server rejection and a network failure show the generic error for
                    // code -1.
                    ErrorUtils.showErrorByCode(ProjectDetails.this, Constants.ERROR_CODE_GENERIC);
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                hideProgress();
                ErrorUtils.showErrorByCode(ProjectDetails.this, Constants.ERROR_CODE_GENERIC);
            }
        });
    }

    /**
     * Hides the keyboard first so the progress indicator and the result toast are not covered.
     */
    private void sendInviteProject(String email) {
        hideKeyboard();
        showProgress("Invio invito in corso...");
        ApiUtil.sendInviteProject(this, String.valueOf(mProjectID), email).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // The field is cleared only on success. On a server error the address stays
                    // for correction, and the HTTP code and error body go to ErrorUtils.
                    mVetInviteEmail.setText("");
                    Utils.showToastMessage(ProjectDetails.this, "Invito inviato con successo!");
                } else {
                    ErrorUtils.checkError(ProjectDetails.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                hideProgress();
                ErrorUtils.showErrorByCode(ProjectDetails.this, Constants.ERROR_CODE_GENERIC);
            }
        });
    }

    @Override
    public void onBroadcastNotificationsReceive(Context context, Intent intent) {
        if (intent.getExtras() != null && mProjectDetailsModel != null) {
            boolean clear = intent.getExtras().getBoolean("remove", false);
            mProjectDetailsModel.chatCounter = clear ? 0 : mProjectDetailsModel.chatCounter + 1;
            mViewHeaderProfile.setChatNotificationsCounter(mProjectDetailsModel.chatCounter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_project_details, menu);
        return true;
    }

    /**
     * When opened from a link or a push, the activity starts the dashboard before finishing so
     * that navigation lands there.
     */
    private void backPressed() {
        if (mFromLink || mFromPush) {
            startActivity(new Intent(this, DashboardProActivity.class));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item still falls through to the superclass handler after the switch.
        switch (item.getItemId()) {
            case android.R.id.home:
                backPressed();
                break;
            case R.id.nav_report: {
                // The report screen gets the same project id read from the launch intent.
                Intent intent = new Intent(this, ReportProjectActivity.class);
                intent.putExtra("project_id", mProjectID);
                startActivity(intent);
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the default back handling first, then backPressed for the dashboard redirect.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetProjectDetails != null && !mGetProjectDetails.isCanceled()) {
            mGetProjectDetails.cancel();
        }
    }
}
