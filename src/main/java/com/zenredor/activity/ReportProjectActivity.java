/*
 * Sends a text report about one project. onCreate takes the project id from the "project_id"
 * extra, and the send button posts it with the trimmed message through ApiUtil.sendReportProject.
 * An HTTP success shows a toast and closes the screen. An error reply or a network failure shows a
 * retry toast and keeps the typed message. The up arrow and back both finish the screen.
 */
package com.zenredor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Utils;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportProjectActivity extends ZenreDorActivity {
    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.til_message)
    TextInputLayout mTilMessage;

    /**
     * getInt gives 0 when the bundle lacks "project_id"; only a missing bundle ends the screen.
     */
    private int mProjectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_project);

        ButterKnife.bind(this);
        setSupportActionBar(mToolbar.getToolbar());
        showToolbarBack(true);

        Bundle bundle = getIntent().getExtras();
        // return is needed because finish() does not stop the rest of onCreate from running.
        if (bundle == null) {
            finish();
            return;
        }
        mProjectID = bundle.getInt("project_id");
    }

    @OnClick(R.id.btn_send)
    public void onSendPressed() {
        // requireNonNull throws if the layout has no EditText. Trimming makes a whitespace-only
        // message count as empty.
        String message = Objects.requireNonNull(mTilMessage.getEditText()).getText().toString().trim();

        if (TextUtils.isEmpty(message)) {
            Utils.showToastMessage(this, R.string.required_message);
            return;
        }

        showProgress("Invio segnalazione in corso...");

        // The id is sent as text, so 42 becomes "42".
        ApiUtil.sendReportProject(this, String.valueOf(mProjectID), message).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                hideProgress();
                // Only the HTTP status is checked; the BaseModel body is not read.
                if (response.isSuccessful()) {
                    Utils.showToastMessage(ReportProjectActivity.this, "Segnalazione inviata con successo!");
                    finish();
                } else
                    Utils.showToastMessage(ReportProjectActivity.this, "Errore nell'invio della segnalazione, riprova!");
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                hideProgress();
                Utils.showToastMessage(ReportProjectActivity.this, "Errore nell'invio della segnalazione, riprova!");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen and still passes the item to super, returning super's result.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
