/*
 * onCreate requires a stored user. It starts the Stripe customer session and client, then loads
 * products and payment history side by side. A purchase runs as a chain of calls: onClickBuy gets
 * a payment intent from the server, confirmPayment passes its client secret to Stripe,
 * creditCheckout sends the succeeded intent id to the server, and reloadUser fetches and stores
 * the updated user. mPaying guards the chain. It blocks a second purchase and lets late failure
 * reports be ignored, and every exit from a running purchase goes through endPayment, which clears
 * it and hides the dialog.
 */
package com.zenredor.activity.pro;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;
import com.zenredor.R;
import com.zenredor.ZenreDorActivity;
import com.zenredor.adapter.CreditsHistoryAdapter;
import com.zenredor.adapter.ProductsAdapter;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;
import com.zenredor.model.CreditsPaymentsResponseModel;
import com.zenredor.model.CreditsProductsResponseModel;
import com.zenredor.model.PaymentIntentResponseModel;
import com.zenredor.model.PaymentModel;
import com.zenredor.model.ProductModel;
import com.zenredor.model.UserModel;
import com.zenredor.model.UsersMeResponseModel;
import com.zenredor.service.StripeEphemeralKeyProvider;
import com.zenredor.ui.ViewHeaderProfile;
import com.zenredor.ui.ViewToolbar;
import com.zenredor.utils.Constants;
import com.zenredor.utils.ErrorUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Credit balance, buyable products and payment history of the pro. A purchase creates a payment
 * intent, confirms it through Stripe and only when Stripe reports it paid asks the server to credit
 * it; the caller then gets RESULT_OK and reloads the stored user.
 */
public class CreditsActivity extends ZenreDorActivity implements
        ProductsAdapter.ProductsListener,
        StripeEphemeralKeyProvider.ProgressListener {

    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.toolbar)
    ViewToolbar mToolbar;
    @BindView(R.id.view_header_profile)
    ViewHeaderProfile mViewHeaderProfile;
    @BindView(R.id.list_products)
    RecyclerView mListProducts;
    @BindView(R.id.list_history)
    RecyclerView mListHistory;
    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;

    /**
     * Replaced by the freshly fetched user once a purchase has been credited.
     */
    private UserModel mUserModel;
    /**
     * Created after the customer session is set up, and used only by confirmPayment.
     */
    private Stripe mStripe;
    /**
     * True from Buy until the purchase ends, so a failure reported both by the key provider and by
     * Stripe shows one error only.
     */
    private boolean mPaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar.getToolbar());
        // The arrow's android.R.id.home click is handled in onOptionsItemSelected.
        showToolbarBack(true);

        mUserModel = UserUtils.getUser(this);
        if (mUserModel == null) {
            finish();
            return;
        }

        // The key provider gets this screen as its ProgressListener, so its result arrives in
        // onStringResponse.
        CustomerSession.initCustomerSession(this, new StripeEphemeralKeyProvider(this, this));
        mStripe = new Stripe(this);

        // Nested scrolling is turned off so that neither list takes scroll gestures for itself.
        mListProducts.setNestedScrollingEnabled(false);
        mListProducts.setLayoutManager(new LinearLayoutManager(this));
        mListHistory.setNestedScrollingEnabled(false);
        mListHistory.setLayoutManager(new LinearLayoutManager(this));

        updateUserInfo();
        // The two loads run side by side and each fills only its own list; neither waits for the
        // other.
        loadProducts();
        loadPayments();
    }

    private void updateUserInfo() {
        // Joins name and surname with a space. A null part is printed as the text "null".
        mViewHeaderProfile.setUserFullname(String.format("%s %s", mUserModel.name, mUserModel.surname));
        mViewHeaderProfile.setUserImageProfile(mUserModel.profileUrl);
        mViewHeaderProfile.setCredits(mUserModel.credits);
        mViewHeaderProfile.setLabel("Pro");
    }

    private void loadProducts() {
        ApiUtil.getCreditsProducts(this).enqueue(new Callback<CreditsProductsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<CreditsProductsResponseModel> call, @NonNull Response<CreditsProductsResponseModel> response) {
                // A successful answer with no body or no data also goes to checkError, with its
                // success code.
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    mListProducts.setAdapter(new ProductsAdapter(CreditsActivity.this, response.body().data.products, CreditsActivity.this));
                } else {
                    ErrorUtils.checkError(CreditsActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreditsProductsResponseModel> call, @NonNull Throwable t) {
                ErrorUtils.showErrorByCode(CreditsActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    private void loadPayments() {
        ApiUtil.getCreditsPayments(this).enqueue(new Callback<CreditsPaymentsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<CreditsPaymentsResponseModel> call, @NonNull Response<CreditsPaymentsResponseModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    ArrayList<PaymentModel> payments = response.body().data.payments;
                    // The empty label shows when the list is null or empty. The adapter is set in
                    // every case, even with a null list.
                    mTxtEmpty.setVisibility(payments == null || payments.isEmpty() ? View.VISIBLE : View.GONE);
                    mListHistory.setAdapter(new CreditsHistoryAdapter(CreditsActivity.this, payments));
                } else {
                    ErrorUtils.checkError(CreditsActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreditsPaymentsResponseModel> call, @NonNull Throwable t) {
                ErrorUtils.showErrorByCode(CreditsActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    @Override
    public void onClickBuy(final ProductModel productModel) {
        // A tap while a purchase is still running is ignored.
        if (mPaying) return;
        mPaying = true;
        showProgress("Pagamento in corso...");

        ApiUtil.createPaymentIntent(this, productModel.productId).enqueue(new Callback<PaymentIntentResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<PaymentIntentResponseModel> call, @NonNull Response<PaymentIntentResponseModel> response) {
                // On success the dialog stays up and mPaying stays true, because the chain
                // continues in confirmPayment.
                if (response.isSuccessful() && response.body() != null) {
                    confirmPayment(productModel, response.body().clientSecret);
                } else {
                    endPayment();
                    ErrorUtils.checkError(CreditsActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentIntentResponseModel> call, @NonNull Throwable t) {
                endPayment();
                ErrorUtils.showErrorByCode(CreditsActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    private void confirmPayment(final ProductModel productModel, String clientSecret) {
        mStripe.confirmPayment(clientSecret, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(@NonNull PaymentIntentResult result) {
                // A false mPaying means the purchase has already ended, for example after the key
                // provider reported a failure, so a late result is dropped.
                if (!mPaying) return;
                PaymentIntent paymentIntent = result.getIntent();
                // Only a paid intent is sent to checkout; any other status leaves the credits as
                // they are.
                if (paymentIntent != null && paymentIntent.getStatus() == StripeIntent.Status.Succeeded) {
                    creditCheckout(productModel, paymentIntent.getId());
                } else {
                    onPaymentFailed();
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                // Goes through onPaymentFailed, which returns early once the purchase has ended,
                // so the failure toast appears at most once.
                onPaymentFailed();
            }
        });
    }

    private void creditCheckout(ProductModel productModel, String paymentIntentId) {
        ApiUtil.creditCheckout(this, productModel.productId, paymentIntentId).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    // RESULT_OK is set before the reload, so the caller learns of the purchase
                    // even if reloadUser then fails.
                    setResult(RESULT_OK);
                    Utils.showToastMessage(CreditsActivity.this, "Acquisto completato!");
                    // mPaying stays true until reloadUser answers, so Buy stays blocked while the
                    // balance is refreshed.
                    reloadUser();
                } else {
                    endPayment();
                    ErrorUtils.checkError(CreditsActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
                endPayment();
                ErrorUtils.showErrorByCode(CreditsActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    /**
     * Stores the user with the new balance, then refreshes the header and the history.
     */
    private void reloadUser() {
        ApiUtil.usersMe(this).enqueue(new Callback<UsersMeResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<UsersMeResponseModel> call, @NonNull Response<UsersMeResponseModel> response) {
                // endPayment runs before the branch, so the dialog closes on any answer. The
                // purchase is already credited, so a failed reload only leaves the header out of
                // date.
                endPayment();
                if (response.isSuccessful() && response.body() != null && response.body().data != null && response.body().data.user != null) {
                    mUserModel = response.body().data.user;
                    // Replaces the saved user, so later reads through UserUtils see the new
                    // balance.
                    UserUtils.saveUser(CreditsActivity.this, mUserModel);
                    updateUserInfo();
                    loadPayments();
                } else {
                    ErrorUtils.checkError(CreditsActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UsersMeResponseModel> call, @NonNull Throwable t) {
                endPayment();
                ErrorUtils.showErrorByCode(CreditsActivity.this, Constants.ERROR_CODE_INTERNAL_SERVER);
            }
        });
    }

    /**
     * False means no ephemeral key reached Stripe, so the payment can't go on.
     */
    @Override
    public void onStringResponse(boolean status) {
        // A true value needs no action, because the purchase simply goes on.
        if (!status) {
            onPaymentFailed();
        }
    }

    private void onPaymentFailed() {
        // Both the key provider and Stripe can report failure. Example: the key fails, so a toast
        // is shown and mPaying becomes false; a later Stripe onError then returns here without a
        // second toast.
        if (!mPaying) return;
        endPayment();
        Utils.showToastMessage(this, "Pagamento non riuscito");
    }

    private void endPayment() {
        // Every exit from a running purchase ends here, and after it onClickBuy accepts a new tap.
        mPaying = false;
        hideProgress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the screen, and super still runs and decides the return value.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
