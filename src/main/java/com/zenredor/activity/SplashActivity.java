/*
 * Decides where the app goes at launch. A view intent whose link names a project opens
 * ProjectDetails directly, but only for a logged-in account that is not a user. Otherwise the
 * activity builds an app-version call and a users-me call, runs the version check first, then
 * waits one second and validates the stored token through users-me. A valid token saves the user
 * and opens account validation or a dashboard; a rejected token logs out to LoginActivity; no
 * token opens LoginActivity directly. The back button cancels both calls, and each callback checks
 * for that before navigating.
 */
package com.zenredor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.zenredor.R;
import com.zenredor.activity.pro.ProjectDetails;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.model.UsersMeResponseModel;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.img_logo)
    LottieAnimationView mLogo;

    @BindView(R.id.rr_root)
    RelativeLayout mRoot;

    /**
     * Both calls are created in onCreate and enqueued later. They are kept as fields so
     * onBackPressed can cancel them and the callbacks can tell a cancel from a real failure.
     */
    private Call<BaseModel> mCheckAppVersions;
    private Call<UsersMeResponseModel> mUsersMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // When the link is handled the activity has already finished, so returning here leaves
        // both calls null and never sent.
        if (checkLink())
            return;
        mCheckAppVersions = ApiUtil.appCheckVersions(this);
        mUsersMe = ApiUtil.usersMe(this);
        checkAppVersions();
    }

    /**
     * Returns true only after it has started ProjectDetails and finished. Every other outcome,
     * including any exception, lets the normal launch flow run.
     */
    private boolean checkLink() {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();

            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                // The project id is the link's last path segment; a link ending in /42 gives
                // project 42.
                String mId = data.getLastPathSegment();

                // A logged-out account, or one that is a user, only sees a toast. Returning false
                // then lets the version and token checks run as usual.
                if (!UserUtils.isLogged(this)) {
                    Toast.makeText(this, "Per leggere la richiesta devi effettuare l'accesso!", Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (UserUtils.isUser(this)) {
                    Toast.makeText(this, "Non puoi leggere la richiesta perchè non sei un professionista!", Toast.LENGTH_SHORT).show();
                    return false;
                }

                Intent intent1 = new Intent(this, ProjectDetails.class);
                // A segment that is missing or not a number makes parseInt throw. The catch below
                // swallows that, and the method returns false.
                intent1.putExtra("project_id", Integer.parseInt(mId));
                intent1.putExtra("form_link", true);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so the details
                // screen starts in a fresh one.
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                finish();
                return true;
            }
        } catch (Exception e) {}

        return false;
    }


    /**
     * The version check always runs first. An unsuccessful response carrying error code 11 stops
     * the flow at the update snackbar. Every other response, including other errors, goes on to
     * the token check.
     */
    private void checkAppVersions() {
        mCheckAppVersions.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (!response.isSuccessful()) {
                    if (ErrorUtils.getErrorCode(response.errorBody()) == Constants.ERROR_CODE_UPDATE_APP) {
                        showSnackBar();
                        return;
                    }
                }
                continueWithCheckToken();
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // A call cancelled by the back button stops here. A real network failure still
                // lets the launch continue.
                if (!call.isCanceled())
                    continueWithCheckToken();
            }
        });
    }

    private void continueWithCheckToken() {
        // The one-second delay comes before the token check. Rechecking mUsersMe after the delay
        // stops the check if back was pressed while waiting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUsersMe != null && !mUsersMe.isCanceled())
                    checkToken();
            }
        }, 1000);
    }

    private void checkToken() {
        String mToken = UserUtils.getToken(SplashActivity.this);

        // Without a stored token, users-me is never sent. LoginActivity opens with mLogo as the
        // shared element named "logo", and no finish is called on this branch.
        if (mToken != null && !mToken.isEmpty()) {
            mUsersMe.enqueue(new Callback<UsersMeResponseModel>() {
                @Override
                public void onResponse(Call<UsersMeResponseModel> call, Response<UsersMeResponseModel> response) {
                    // An error status and an empty body are both treated as a rejected token. The
                    // error is reported first, then logout leads to LoginActivity.
                    if (!response.isSuccessful() || response.body() == null) {
                        ErrorUtils.checkError(SplashActivity.this, response.code(), response.errorBody());
                        logout();
                    } else {
                        UserUtils.saveUser(SplashActivity.this, response.body().data.user);

                        // Response code 7 sends the saved user to AccountValidationActivity. Any
                        // other code goes to the screen that Utils.whichDashboard returns.
                        if (response.body().code == Constants.ERROR_CODE_EMAIL_NOT_VERIFIED)
                            startActivity(new Intent(SplashActivity.this, AccountValidationActivity.class));
                        else {
                            Intent intent = Utils.whichDashboard(SplashActivity.this);
                            startActivity(intent);
                        }
                        // finish runs after either screen is started, so back does not return to
                        // the splash.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<UsersMeResponseModel> call, Throwable t) {
                    if (!call.isCanceled()) {
                        // A network failure that was not a cancel is reported with code 401 and
                        // then handled like a rejected token.
                        ErrorUtils.showErrorByCode(SplashActivity.this, Constants.ERROR_CODE_UNAUTHORIZED);
                        logout();
                    }
                }
            });
        } else
            startActivity(new Intent(SplashActivity.this, LoginActivity.class),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            SplashActivity.this,
                            mLogo,
                            "logo").toBundle());
    }

    private void showSnackBar() {
        // LENGTH_INDEFINITE keeps the message on screen until its action is pressed, and no token
        // check runs meanwhile.
        Snackbar mSnackBar = Snackbar.make(mRoot, "Abbiamo rilasciato importanti aggiornamenti, scarica la nuova versione.", Snackbar.LENGTH_INDEFINITE);
        View mView = mSnackBar.getView();
        mView.setBackgroundColor(Color.WHITE);

        TextView textView = mView.findViewById(R.id.snackbar_text);
        textView.setSingleLine(false);

        Button mButton = mView.findViewById(R.id.snackbar_action);
        mButton.setBackgroundResource(R.drawable.button_rect_color_3);
        // setMinHeight is TextView's limit and setMinimumHeight is View's. Both are zeroed so the
        // action button's height comes from its padding alone.
        mButton.setMinHeight(0);
        mButton.setMinimumHeight(0);
        mButton.setPadding(30, 20, 20, 20);
        mButton.setTextColor(Color.WHITE);

        mSnackBar.setAction("Aggiorna", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                // The market scheme opens a store app. If no activity handles it, the web store
                // page opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finish();
            }
        });

        mSnackBar.show();
    }

    /**
     * LoginActivity opens only from the success callback, after UserUtils reports that the logout
     * is done.
     */
    private void logout() {
        UserUtils.userLogout(this, new UserUtils.IUserLogout() {
            @Override
            public void onLogoutSuccess() {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class),
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                SplashActivity.this,
                                mLogo,
                                "logo").toBundle());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The null checks cover a launch handled as a link, where the calls were never created.
        // Cancelling makes the callbacks and the delayed runnable skip all navigation.
        if (mUsersMe != null && !mUsersMe.isCanceled())
            mUsersMe.cancel();
        if (mCheckAppVersions != null && !mCheckAppVersions.isCanceled())
            mCheckAppVersions.cancel();
    }
}
