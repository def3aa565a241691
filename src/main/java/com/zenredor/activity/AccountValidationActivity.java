/*
 * Each button follows the same pattern: check its input locally, hide the keyboard, show the
 * progress dialog and enqueue one API call. Every callback hides the dialog first. It then reports
 * success or sends the error to ErrorUtils, with HTTP errors going to checkError and call failures
 * going to showErrorByCode. mUserModel is read once in onCreate; the change-email path writes the
 * new address back to it and to storage. goNext is reached only from a successful verification.
 */
package com.zenredor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.activity.pro.UserCategoriesActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.model.UserModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Verifies the stored user's email with the code sent by mail; the mail can be sent again or sent
 * to a new address. Once verified, a customer goes to the dashboard and a pro to the categories.
 */
public class AccountValidationActivity extends ZenreDorActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by unbind.
     */
    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.txt_email)
    TextView mTxtEmail;
    @BindView(R.id.vet_code)
    ViewEditText mVetCode;
    @BindView(R.id.vet_email)
    ViewEditText mVetEmail;

    /**
     * Read in onCreate. Every click handler uses it without a null check, because the screen
     * finishes before binding data when no user is stored.
     */
    private UserModel mUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_validation);
        ButterKnife.bind(this);

        // Must come before any call to the toolbar helpers, which read getSupportActionBar.
        setSupportActionBar(mToolbar.getToolbar());

        mUserModel = UserUtils.getUser(this);
        // Without a stored user there is no account to verify.
        if (mUserModel == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        updateEmail();
    }

    private void updateEmail() {
        mTxtEmail.setText(mUserModel.email);
    }

    @OnClick(R.id.btn_verify)
    public void onVerifyPressed() {
        // TextUtils.isEmpty below treats a null and an empty code the same way.
        String code = mVetCode.getText();

        if (TextUtils.isEmpty(code)) {
            Utils.showToastMessage(this, "Inserisci il codice di verifica");
            mVetCode.requestFocus();
            return;
        }

        // The keyboard is hidden while the field still has focus, before the dialog takes over the
        // screen.
        hideKeyboard();
        showProgress(getString(R.string.progress_send));

        ApiUtil.verifyEmail(this, code).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                // The dialog is hidden first in both branches, so it never stays up after an
                // answer of any kind.
                hideProgress();
                if (response.isSuccessful())
                    goNext();
                else
                    ErrorUtils.checkError(AccountValidationActivity.this, response.code(), response.errorBody());
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                hideProgress();
                // A failed call has no HTTP status, so it is reported as an internal-server error,
                // just like in the other two handlers.
                ErrorUtils.showErrorByCode(AccountValidationActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    @OnClick(R.id.btn_resend)
    public void onResendPressed() {
        hideKeyboard();
        showProgress(getString(R.string.progress_send));

        ApiUtil.resendEmail(this).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // Shows only a toast. The stored user and the displayed email stay unchanged.
                    Utils.showToastMessage(AccountValidationActivity.this, "Ti abbiamo inviato di nuovo il codice di verifica");
                } else {
                    ErrorUtils.checkError(AccountValidationActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                hideProgress();
                ErrorUtils.showErrorByCode(AccountValidationActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    @OnClick(R.id.btn_change_email)
    public void onChangeEmailPressed() {
        // Declared final because the callback reads it to update mUserModel after the server
        // answers.
        final String email = mVetEmail.getText();

        // An empty address is checked before the format, so each case gets its own message and
        // focus goes back to the field.
        if (TextUtils.isEmpty(email)) {
            Utils.showToastMessage(this, R.string.required_email);
            mVetEmail.requestFocus();
            return;
        } else if (!Utils.checkEmail(email)) {
            Utils.showToastMessage(this, R.string.invalid_email);
            mVetEmail.requestFocus();
            return;
        }

        hideKeyboard();
        showProgress(getString(R.string.progress_send));

        ApiUtil.changeEmail(this, email).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // The stored user is updated only once the server has accepted the address.
                    mUserModel.email = email;
                    UserUtils.updateUser(AccountValidationActivity.this, mUserModel);
                    updateEmail();
                    // Clears the input so the next change starts from an empty field, while the
                    // label now shows the new address.
                    mVetEmail.setText("");
                    Utils.showToastMessage(AccountValidationActivity.this, "Email aggiornata, ti abbiamo inviato un nuovo codice");
                } else {
                    ErrorUtils.checkError(AccountValidationActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                hideProgress();
                ErrorUtils.showErrorByCode(AccountValidationActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    /**
     * A pro chooses the categories first (from_signup leads on to the pro dashboard); a customer
     * goes straight to the dashboard. The back stack is cleared either way.
     */
    private void goNext() {
        Intent intent;
        // Only USER_TYPE_USER goes to Utils.whichDashboard. Every other type value takes the
        // categories path.
        if (mUserModel.type == UserModel.USER_TYPE_USER) {
            intent = Utils.whichDashboard(this);
        } else {
            intent = new Intent(this, UserCategoriesActivity.class);
            intent.putExtra("from_signup", true);
        }
        // CLEAR_TASK together with NEW_TASK drops this screen and everything below it, so Back on
        // the next screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
