/*
 * Lets the user ask for a password reset email: the address is checked locally, then sent to the
 * API, and the screen closes with a confirmation toast only when the server accepts it. Server
 * errors are shown from the response code and body, while a network failure is shown as a code 500
 * error.
 */
package com.zenredor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.ui.ViewEditText;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends ZenreDorActivity {

    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.vet_email)
    ViewEditText mVetEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);
    }

    @OnClick(R.id.btn_send)
    public void onSendPressed() {
        // The address is read from the custom ViewEditText.
        String email = mVetEmail.getText();

        // No keyboard change, progress or request happens for invalid input; isValid has already
        // shown the reason.
        if (!isValid(email)) return;

        hideKeyboard();
        showProgress(getString(R.string.progress_send));

        ApiUtil.forgotPassword(email).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    Utils.showToastMessage(ForgotPasswordActivity.this, R.string.success_reovery_password_send);
                    finish();
                } else {
                    ErrorUtils.checkError(ForgotPasswordActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                hideProgress();
                ErrorUtils.showErrorByCode(ForgotPasswordActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    /**
     * Checks for an empty address first, then its format, shows the matching toast and moves focus
     * to the field, so the user sees one error at a time.
     */
    private boolean isValid(String email) {

        if (TextUtils.isEmpty(email)) {
            Utils.showToastMessage(ForgotPasswordActivity.this, R.string.required_email);
            mVetEmail.requestFocus();

            return false;
        } else if (!Utils.checkEmail(email)) {
            Utils.showToastMessage(this, R.string.invalid_email);
            mVetEmail.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls finish again after super, which closes the screen too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
