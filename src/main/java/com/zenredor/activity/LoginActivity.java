/*
 * Login screen that checks the email and password locally, posts them with ApiUtil.login and
 * routes on the reply. A successful reply carrying a user is saved through UserUtils first. The
 * body's code then decides between AccountValidationActivity and the dashboard that
 * Utils.whichDashboard returns, and any other reply goes to ErrorUtils. The sign-up and
 * forgot-password buttons open those screens. Back, and a final destroy, call finishAffinity so
 * the task does not return to earlier screens.
 */
package com.zenredor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.LoginResponseModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends ZenreDorActivity {
    @BindView(R.id.vet_email)
    ViewEditText mVetEmail;
    @BindView(R.id.vet_password)
    ViewEditText mVetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_login)
    public void onLoginPressed() {
        String email = mVetEmail.getText();
        String password = mVetPassword.getText();

        // isValid has already shown a toast and focused the bad field, so this only stops the
        // request.
        if (!isValid(email, password))
            return;

        // Progress is shown before the request is queued, and both callbacks hide it first, so it
        // never stays up after a reply.
        hideKeyboard();
        showProgress(getString(R.string.progress_login));

        ApiUtil.login(email, password).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponseModel> call, @NonNull Response<LoginResponseModel> response) {
                hideProgress();
                // A 2xx reply whose body, data or user is null also falls through to
                // ErrorUtils.checkError, just like an HTTP error.
                if (response.isSuccessful() && response.body() != null && response.body().data != null && response.body().data.user != null) {
                    // The user is stored before the code check, so it is saved in both branches,
                    // including the not-verified one.
                    UserUtils.saveUser(LoginActivity.this, response.body().data.user);
                    // Account not validated yet
                    if (response.body().code == Constants.ERROR_CODE_EMAIL_NOT_VERIFIED) {
                        startActivity(new Intent(LoginActivity.this, AccountValidationActivity.class));
                        finish();
                    } else {
                        // Log Event Firebase
                        mFirebaseAnalytics.logEvent("login", new Bundle());

                        Intent intent = Utils.whichDashboard(LoginActivity.this);
                        startActivity(intent);
                        finish();
                    }
                } else
                    ErrorUtils.checkError(LoginActivity.this, response.code(), response.errorBody());
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponseModel> call, @NonNull Throwable t) {
                hideProgress();
                // Every transport failure is reported as ERROR_CODE_INTERNAL_SERVER, whatever the
                // throwable was.
                ErrorUtils.showErrorByCode(LoginActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    @OnClick(R.id.btn_signup)
    public void onSignupPressed() {
        startActivity(new Intent(this, SignupActivity.class));
        // Login finishes here; SignupActivity's back and up start LoginActivity again.
        finish();
    }

    @OnClick(R.id.btn_forgot_password)
    public void onForgotPasswordPressed() {
        // Login stays on the stack, so leaving forgot-password returns here.
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    /**
     * Checks run in order and only the first failure is reported. For example, an empty email with
     * a two-character password shows only required_email.
     */
    private boolean isValid(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            Utils.showToastMessage(this, R.string.required_email);
            mVetEmail.requestFocus();
            return false;
        } else if (!Utils.checkEmail(email)) {
            Utils.showToastMessage(this, R.string.invalid_email);
            mVetEmail.requestFocus();
            return false;
        } else if (password.length() < Constants.PASSWORD_MIN_LENGTH) {
            Utils.showToastMessage(this, R.string.invalid_password_length);
            mVetPassword.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides the default finish, this closes the activities below this one in the task,
        // leaving the app instead of going back.
        finishAffinity();
    }

    /**
     * Also runs when login finishes itself after success; finishAffinity there closes any earlier
     * activities left in the task. A rotation's teardown leaves the task as it is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations())
            finishAffinity();
    }
}
